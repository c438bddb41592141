/*
 * Collects a bank card (bank, holder name, card number and, for the catch-all bank entry, a typed
 * bank name) and sends it to addCard. The bank is picked in BankListDialog, which writes into this
 * dialog's tvBank and rlOtherBank views and stores the chosen row in the shared
 * BankListDialog.selectedIndex. submit reads that index back from
 * TiKuanActivity.configHolder.banks. Once the server accepts the card, the callback passed to
 * create runs and the dialog closes. The host activity has to be a TiKuanActivity, because the
 * request is cast to it for lifecycle binding.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.BankCardApi
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.s_dialog_add_bank_card.*

class AddBankCardDialog : DialogFragment() {


    // Set only through create(); a dialog recreated after a rotation closes in onCreate, and one
    // built any other way throws on a successful submit, when the callback is first read.
    private lateinit var callback: SuccessCallback

    interface SuccessCallback {
        fun onSuccess()
    }

    companion object Factory {
        /**
         * This is the only path that sets callback, and the caller hears back through onSuccess
         * once the card is saved.
         */
        fun create(chengGongCallBack: SuccessCallback): AddBankCardDialog {
            val alertDialog = AddBankCardDialog()
            alertDialog.callback = chengGongCallBack
            return alertDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a rotation, it has no callback: it closes, and the user opens it again.
        if (!::callback.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_add_bank_card, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // selectedIndex is shared and starts at 0, so the dialog opens on the first bank, or on
        // whichever bank was picked last in this process.
        tvBank.text = TiKuanActivity.configHolder.banks[BankListDialog.selectedIndex].bankName
        tvBank.setOnClickListener {
            // BankListDialog gets this dialog's own views and updates them itself when a bank is
            // tapped; it is shown as a child, so it belongs to this dialog.
            BankListDialog.newInstance(tvBank, rlOtherBank).show(childFragmentManager, "")
        }

        btnQueDing.setOnClickListener {
            submit()
        }
        btnQuXiao.setOnClickListener {
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }

    }

    private fun submit() {

        val bank = TiKuanActivity.configHolder.banks[BankListDialog.selectedIndex]
        val bankCode = bank.bankCode
        val bankName: String
        // The entry counts as the catch-all bank by its fixed name or by a code of "-1"; the name
        // then comes from the free-text field, otherwise from the list.
        if (bank.bankName == "其他银行" || bank.bankCode == "-1") {
            bankName = tvKaiHuBank.text.toString()
        } else {
            bankName = bank.bankName //用户选择的银行名称
        }
        val accountName = draw_money_tv_name_people.text.toString()
        val cardNumber = draw_money_card_number.text.toString()
        if (TextUtils.isEmpty(cardNumber.trim())) {
            ToastUtils.showShort("请输入银行卡号")

        }
        // The checks run holder name, card number, then bank name, and whitespace alone counts as
        // blank; the first blank one shows a toast and stops the submit.
        if (TextUtils.isEmpty(accountName.trim())) {
            ToastUtils.showShort("请输入持卡人姓名")
            return
        }

        if (TextUtils.isEmpty(cardNumber.trim())) {
            ToastUtils.showShort("请输入银行卡号")
            return
        }
        if (TextUtils.isEmpty(bankName.trim())) {
            ToastUtils.showShort("请输入开户行名称")
            return
        }

        // bindUntilEvent drops the response once the host activity is destroyed, so onSuccess does
        // not run against a screen that is gone.
        ApiClient.createService(BankCardApi::class.java)
            .addCard(bankCode = bankCode, bankAccount = accountName, bankCardNo = cardNumber, bankName = bankName)
            .compose(RxTransformers.applySchedulers())
            .compose((activity as TiKuanActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<Any>(context!!, false) {
                override fun onSuccess(value: Any) {
                    showToast("添加成功!")
                    callback.onSuccess()
                    dismiss()
                }
            })


    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Activity宽度
        if (dialog != null) {
            val dm = DisplayMetrics()
            val manager = activity!!.windowManager
            manager.getDefaultDisplay().getMetrics(dm)
            val width = dm.widthPixels
            dialog.window.setLayout((width * 0.95).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
