/*
 * Runs a recharge screen: it checks login, builds a channel list with a header for balance and
 * amount and a footer button, then loads the balance, preset amounts and pay channels. Choosing a
 * channel tab copies that channel's options into the list shared with the adapter and sets the
 * selected option. Submitting checks the typed amount against that option's range, then sends a
 * transfer request. If the reply lists banks, a dialog picks one and the request is resent with
 * its code; otherwise the reply opens a manual or a normal pay screen.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.PayApi
import com.talviren.ssczlib.entity.AmountOptionsResponse
import com.talviren.ssczlib.entity.BalanceInfo
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.module.chongzhi.adapter.ChannelAdapter
import com.talviren.ssczlib.module.chongzhi.adapter.RechargeAmountAdapter
import com.talviren.ssczlib.module.chongzhi.dialog.BankSelectDialog
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import com.talviren.ssczlib.session.UserSession
import kotlinx.android.synthetic.main.s_activity_chong_zhi.*

class ChongZhiActivity : CZBaseActivity() {

    // Set in initHeader; the load callbacks look up the radio group and amount grid inside it, so
    // it must exist before loadData runs.
    lateinit var headerView: View
    lateinit var etJine: EditText
    lateinit var tvYuE: TextView
    lateinit var adapterTongdao: ChannelAdapter

    // Assigned only in applyChannel, so it stays uninitialised until channels load with at least
    // one non-empty option list.
    lateinit var selectedChannel: ChongZhiChannels.ChannelsBean
    // Null until channels load or a row is tapped; submit does nothing while it is null.
    var selectedOption: ChongZhiChannels.ChannelsBean.OptionsBean? = null
    // The same list object backs ChannelAdapter, so applyChannel changes the rows by editing it in
    // place.
    private val options = mutableListOf<ChongZhiChannels.ChannelsBean.OptionsBean>()
    // Default label used until channels load; afterwards it holds the text of the chosen tab and
    // is passed to NormalPayActivity.
    var payWay = "支付宝"

    override fun getLayoutId(): Int = R.layout.s_activity_chong_zhi
    override fun initView() {
        // Leaves before any lateinit view field is set, so nothing below may run for a logged-out
        // user.
        if (!UserSession.isLoggedIn) {
            LoginActivity.start(this)
            finish()
            return
        }
        setTitle("充值")

        rvChongZhi.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvChongZhi.setHasFixedSize(true)
        // The adapter is created before initHeader and addFooterButton because both attach their
        // views to it.
        adapterTongdao = ChannelAdapter(options)
        adapterTongdao.setOnItemClickListener { baseAdapter, _, position ->
            adapterTongdao.setSelectedChannel(position)
            // 选中目前档位
            selectedOption = baseAdapter.getItem(position) as ChongZhiChannels.ChannelsBean.OptionsBean
        }
        initHeader()
        addFooterButton()
        rvChongZhi.adapter = adapterTongdao
        loadData()
    }

    private fun addFooterButton() {
        val footerView = layoutInflater.inflate(R.layout.s_cz_footer_btn, null)
        val btnNext: TextView = footerView.findViewById(R.id.btnNext)
        btnNext.text = "下一步"
        btnNext.setOnClickListener { submit() }
        adapterTongdao.addFooterView(footerView)
    }

    private fun submit() {
        // Returns silently when no option is selected, and again below when the text is empty or
        // not a number.
        if (selectedOption == null) return
        val money = etJine.text.toString()
        // 最高最低
        val showNum = selectedOption!!.id
        val type = selectedOption!!.type
        val moneyValue = money.toFloatOrNull() ?: return
        // Example: with a range of 10 to 5000, entering 8 or 6000 shows the range toast and sends
        // nothing, while 10 and 5000 pass.
        if (moneyValue > selectedOption!!.maxAmount || moneyValue < selectedOption!!.minAmount) {
            showToast("该通道充值金额为" + selectedOption!!.minAmount + '-' + selectedOption!!.maxAmount + "\n请重新选择")
            return
        }
        // Sends the amount as typed rather than the parsed float; the empty bank means no bank has
        // been chosen yet.
        requestRecharge(money, showNum, type, "")
    }

    fun requestRecharge(money: String, showNum: Int, type: Int, bank: String) {
        // Disposed on DESTROY so no callback touches views after the screen is gone.
        ApiClient.createService(PayApi::class.java)
            .submitTransfer(money, showNum, type, bank)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<PayTransfer>() {
                override fun onSuccess(value: PayTransfer) {
                    if (value.banks != null && value.banks.isNotEmpty()) {
                        BankSelectDialog.newInstance(
                            value.banks,
                            object : BankSelectDialog.SureCallback {
                                override fun onSureClick(selectBank: PayTransfer.BanksBean) {
                                    // Resends the same request with the chosen bank code; if that
                                    // reply also lists banks, the dialog appears again.
                                    requestRecharge(money, showNum, type, selectBank.code)
                                }
                            }
                        ).show(supportFragmentManager, "")
                    } else {
                        // Reads selectedOption when the reply arrives, so the option selected at
                        // that moment decides the route.
                        if (selectedOption!!.payType == "rengong") {
                            RenGongActivity.start(this@ChongZhiActivity, value)
                        } else {
                            NormalPayActivity.start(this@ChongZhiActivity, value, payWay)
                        }
                    }
                }
            })
    }

    private fun initHeader() {
        headerView = layoutInflater.inflate(R.layout.s_chongzhi_header, null)
        val bianHaoText: TextView = headerView.findViewById(R.id.tvBianHao)
        // Shows the logged-in user's id in the header.
        bianHaoText.text = UserSession.getUserId()
        tvYuE = headerView.findViewById(R.id.tvYuE)
        // Placeholder until loadBalance returns; the refresh icon below asks for the balance
        // again.
        tvYuE.text = "0"
        headerView.findViewById<ImageView>(R.id.ivShuaXin).setOnClickListener { loadBalance() }
        etJine = headerView.findViewById(R.id.etJine)
        // The cursor stays hidden until the field is tapped.
        etJine.isCursorVisible = false
        etJine.setOnClickListener { etJine.isCursorVisible = true }
        adapterTongdao.addHeaderView(headerView)
    }



    @SuppressLint("ResourceType")
    private fun buildPayWayButtons(channels: MutableList<ChongZhiChannels.ChannelsBean>, radioGroup: RadioGroup) {
        // Clearing first stops a reload from adding a second set of tabs.
        radioGroup.removeAllViews()
        var index = 0
        channels.forEach { channel ->
            val radioButton = layoutInflater.inflate(R.layout.s_rbtn_pay_way, null) as RadioButton
            radioGroup.addView(radioButton)
            // Read after addView, since the group supplies RadioGroup.LayoutParams only once the
            // inflated button is attached.
            val layoutParams = radioButton.layoutParams as RadioGroup.LayoutParams
            layoutParams.weight = 1f
            // Zero width with weight 1 gives each tab an equal share of the row.
            layoutParams.width = 0
            if (index != 0) {
                layoutParams.leftMargin = 2
            }
            radioButton.text = channel.name
            // Ids run from 1000 upward in channel order, e.g. three channels get 1000, 1001 and
            // 1002, so 1000 is always the first tab.
            radioButton.id = index++ + 1000
            radioButton.setOnClickListener(ChannelClickListener(channel, radioButton, this, radioGroup))
        }
        // Checks the first tab and copies its label into payWay, matching the channel applied just
        // after.
        radioGroup.check(1000)
        val checkedRadioButton = radioGroup.findViewById<RadioButton>(1000)
        payWay = checkedRadioButton.text.toString()
        // 显示通道档位
        applyChannel(channels[0])
    }

    private fun applyChannel(channel: ChongZhiChannels.ChannelsBean?) {
        // A channel with no options changes nothing, so the earlier channel and option remain
        // selected.
        if (channel == null || channel.options == null || channel.options.isEmpty()) return
        options.clear()
        options.addAll(channel.options)
        // Selection is reset to the first row so the highlighted row matches selectedOption.
        adapterTongdao.setSelectedChannel(0)
        selectedChannel = channel
        selectedOption = channel.options[0]
    }

    private class ChannelClickListener(
        private val channel: ChongZhiChannels.ChannelsBean,
        private val button: RadioButton,
        private val activity: ChongZhiActivity,
        private val group: RadioGroup) : View.OnClickListener {

        /**
         * Switching tab replaces the option rows and resets selection to the first option of the
         * new channel.
         */
        override fun onClick(v: View?) {
            // 切换充值通道
            activity.applyChannel(channel)
            activity.payWay = button.text.toString()
        }

    }

    // The three requests are independent and may finish in any order.
    private fun loadData() {
        // 设置余额金额等
        loadBalance()
        loadAmountOptions()
        loadChannels()
    }

    private fun loadChannels() {
        ApiClient.createService(PayApi::class.java)
            .fetchPayChannels()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<ChongZhiChannels>() {
                override fun onSuccess(value: ChongZhiChannels) {
                    // With no channels, no tabs are built and selectedOption stays null.
                    if (value.channels != null && value.channels.isNotEmpty()) {
                        val radioGroup = headerView.findViewById<RadioGroup>(R.id.radioGroup)
                        buildPayWayButtons(value.channels, radioGroup)
                    }
                }
            })
    }

    private fun loadBalance() {
        ApiClient.createService(PayApi::class.java)
            .fetchBalance()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<BalanceInfo>(this) {
                override fun onSuccess(value: BalanceInfo) {
                    if (value.balanceResult != null) {
                        // Left at its current text when the reply has no balance result.
                        tvYuE.text = value.balanceResult.balance.toString()
                    }
                }
            })
    }

    private fun loadAmountOptions() {
        ApiClient.createService(PayApi::class.java)
            .fetchPayAmount()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<AmountOptionsResponse>() {
                override fun onSuccess(value: AmountOptionsResponse) {
                    if (value.options != null && value.options.isNotEmpty()) {
                        val rvJinE = headerView.findViewById<RecyclerView>(R.id.rvJinE)
                        // Preset amounts are laid out four per row.
                        rvJinE.layoutManager = GridLayoutManager(this@ChongZhiActivity, 4)
                        val amountAdapter = RechargeAmountAdapter(value.options, 100)
                        amountAdapter.setOnItemClickListener { baseAdapter, _, position ->
                            val item = baseAdapter.getItem(position) as Int
                            // Tapping a preset highlights it and writes it into the amount field,
                            // where submit reads it.
                            amountAdapter.setSelectedAmount(item)
                            etJine.setText(item.toString())
                        }
                        rvJinE.adapter = amountAdapter
                        // Zero means no default; e.g. a default of 200 fills the field with "200"
                        // and highlights 200.
                        if (value.defaultAmount != 0) {
                            etJine.setText(value.defaultAmount.toString())
                            amountAdapter.setSelectedAmount(value.defaultAmount)

                        }
                    }
                }
            })
    }

}
