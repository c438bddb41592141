/*
 * Lists TiKuanActivity.configHolder.banks and, on a tap, writes the choice straight into the views
 * the opener passed to newInstance, then closes. The choice is also kept in the companion's
 * selectedIndex, which lives as long as the process. AddBankCardDialog reads selectedIndex to know
 * which bank was chosen, so this list and the list it indexes must be in the same order.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.Bank
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.bankcards.BankSelectAdapter
import kotlinx.android.synthetic.main.s_dialog_fragment_bank_list.*

class BankListDialog : DialogFragment() {

    private lateinit var bankNameView: TextView
    private lateinit var otherBankLayout: RelativeLayout

    companion object Factory {
        /**
         * This is an index into configHolder.banks. It starts at 0 and changes only when a row in
         * this list is tapped.
         */
        var selectedIndex: Int = 0
        fun newInstance(textView: TextView, rlOtherBank: RelativeLayout): BankListDialog {
            val alertDialog = BankListDialog()
            alertDialog.bankNameView = textView
            alertDialog.otherBankLayout = rlOtherBank
            return alertDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a rotation, it has no caller's views: it closes, and the user opens it again.
        if (!::bankNameView.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_fragment_bank_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvBankList.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        // The adapter is built from the same list that AddBankCardDialog indexes, so a row
        // position is also that index.
        val adapter = BankSelectAdapter(TiKuanActivity.configHolder.banks)
        rvBankList.adapter = adapter
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val bank = quickAdapter.getItem(position) as Bank
            // The opener's extra bank-name field is shown only for the catch-all bank, matched by
            // code "-1" or by a fixed name.
            if (bank.bankCode == "-1" || bank.bankName == "其它银行") {
                otherBankLayout.visibility = View.VISIBLE
            } else {
                otherBankLayout.visibility = View.GONE
            }
            bankNameView.text = bank.bankName
            adapter.setSelectedPosition(position)
            // This is stored before dismiss, so the opener's next submit sees the new bank.
            selectedIndex = position
            dismiss()
        }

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
