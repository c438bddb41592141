/*
 * Shows a manual-transfer order passed in as a serialized PayTransfer, then submits the
 * depositor's details in two chained calls: fillOrder with the form fields and names, then
 * confirmManualPay with the same order number. Each call runs through RxTransformers' schedulers
 * and a LoadingObserver, and is cut off when the activity is destroyed. The screen closes only
 * after the second call succeeds.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.Context
import android.content.Intent
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.PayApi
import com.talviren.ssczlib.entity.ManualPayResult
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_ren_gong.*

/**
 * @Desc 人工充值: 显示订单和收款账户, 用户转账后填写存款人信息并确认
 */
class RenGongActivity : CZBaseActivity() {

    lateinit var data: PayTransfer

    override fun getLayoutId(): Int = R.layout.s_activity_ren_gong

    override fun initView() {
        setTitle("人工充值")
        // The extra exists only when the activity is opened through start; without it the cast
        // throws.
        data = intent.getSerializableExtra("payTransfer") as PayTransfer
        tvOrderSn.text = "订单号：" + data.orderSn
        tvMoney.text = "充值金额：" + data.form.money + "元"
        // Without payee, tvPayee keeps whatever the layout gives it.
        data.payee?.let {
            tvPayee.text = "收款银行：" + it.bankName + "\n收款账号：" + it.cardNumber + "\n收款人：" + it.userName
        }
        btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        // The name is trimmed, so input of only spaces stops here before any request is made.
        val realName = etRealName.text.toString().trim()
        if (realName.isEmpty()) {
            showToast("请输入存款人姓名")
            return
        }
        // A null order number goes to both calls as an empty string.
        val orderSn = data.orderSn ?: ""
        // 先填写存款信息, 成功后确认人工充值
        ApiClient.createService(PayApi::class.java)
            .fillOrder(orderSn, data.form.money, data.form.channel, data.form.showNum, realName,
                data.form.time, data.form.type, etNickName.text.toString().trim())
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<Any>(this) {
                override fun onSuccess(value: Any) {
                    // The confirmation runs only after fillOrder succeeds; a failure leaves the
                    // screen open for another try.
                    confirmManualPay(orderSn)
                }
            })
    }

    private fun confirmManualPay(orderSn: String) {
        ApiClient.createService(PayApi::class.java)
            .confirmManualPay(orderSn)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<ManualPayResult>(this) {
                override fun onSuccess(value: ManualPayResult) {
                    showToast("提交成功，请等待审核")
                    // Closing the screen after the second success ends the flow; nothing is
                    // returned to the caller.
                    finish()
                }
            })
    }

    companion object {
        /**
         * PayTransfer and its nested classes are Serializable, which putExtra requires here.
         */
        fun start(context: Context, data: PayTransfer) {
            val intent = Intent(context, RenGongActivity::class.java)
            intent.putExtra("payTransfer", data)
            context.startActivity(intent)
        }
    }
}
