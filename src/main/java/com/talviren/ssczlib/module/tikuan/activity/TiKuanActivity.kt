/*
 * Drives the withdrawal screen. onCreate loads the balance and the bank names, and the bank-name
 * request goes on to loadCards whether it succeeds or fails. The cards live in one list shared
 * with BankCardAdapter and are refilled in place; adding a card through AddBankCardDialog reloads
 * them. A withdrawal needs a selected card and a non-empty amount, which are handed to
 * InputPwdDialog. Bank names and bank choices sit in the companion's configHolder.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.BankCardApi
import com.talviren.ssczlib.api.PayApi
import com.talviren.ssczlib.entity.BalanceInfo
import com.talviren.ssczlib.entity.Bank
import com.talviren.ssczlib.entity.CardList
import com.talviren.ssczlib.module.tikuan.bankcards.BankCardAdapter
import com.talviren.ssczlib.module.tikuan.confirm.AddBankCardDialog
import com.talviren.ssczlib.module.tikuan.confirm.InputPwdDialog
import com.talviren.ssczlib.module.tikuan.confirm.TipDialog
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_ti_kuan.*
import org.json.JSONObject

/**
 * @Desc 提款: 余额, 提款银行卡 (选择/添加/删除), 输入提款密码提交提款
 */
class TiKuanActivity : BaseActivity() {

    /**
     * The same list instance is given to the adapter, so loadCards must change it in place and
     * notify rather than replace it.
     */
    private val cards = mutableListOf<CardList.CardInfo>()
    lateinit var adapter: BankCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_ti_kuan)
        tvTitle007.text = "提款"
        ivBack007.setOnClickListener { finish() }
        rvCards.layoutManager = LinearLayoutManager(this)
        adapter = BankCardAdapter(cards, this)
        // 一个表头, BankCardAdapter 以 position - 1 对应银行卡
        adapter.addHeaderView(layoutInflater.inflate(R.layout.s_tikuan_cards_header, null))
        adapter.setOnItemClickListener { _, _, position -> adapter.setSelectedPosition(position) }
        rvCards.adapter = adapter
        tvAddCard.setOnClickListener { addCard() }
        btnTiKuan.setOnClickListener { withdraw() }
        loadBalance()
        loadBankItems()
    }

    private fun addCard() {
        // 银行列表未加载时无法选择银行
        if (configHolder.banks.isEmpty()) return
        AddBankCardDialog.create(object : AddBankCardDialog.SuccessCallback {
            override fun onSuccess() {
                // A card added through the dialog only shows after this reload.
                loadCards()
            }
        }).show(supportFragmentManager, "")
    }

    private fun withdraw() {
        // getOrNull gives null both when there are no cards and when the stored selection falls
        // outside the list, so either case shows the add-card tip.
        val card = cards.getOrNull(adapter.selectedPosition)
        if (card == null) {
            TipDialog.newInstance("请先添加提款银行卡").show(supportFragmentManager, "")
            return
        }
        val money = etJine.text.toString().trim()
        // Only emptiness is checked here; the amount goes on as text, with the card id, to
        // InputPwdDialog.
        if (money.isEmpty()) {
            showToast("请输入提款金额")
            return
        }
        InputPwdDialog.newInstance(money, card.id.toString()).show(supportFragmentManager, "")
    }

    private fun loadBalance() {
        ApiClient.createService(PayApi::class.java)
            .fetchBalance()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<BalanceInfo>() {
                override fun onSuccess(value: BalanceInfo) {
                    tvYuE.text = value.balanceResult?.balance?.toString() ?: "0"
                }
            })
    }

    /** 银行名称配置先加载, 卡片列表才能显示银行名 */
    private fun loadBankItems() {
        ApiClient.createService(BankCardApi::class.java)
            .fetchBankItems()
            .map { it.string() }
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                configHolder.load(it)
                loadCards()
            }, {
                loadCards()
            })
    }

    private fun loadCards() {
        ApiClient.createService(BankCardApi::class.java)
            .fetchCards()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : LoadingObserver<CardList>(this) {
                override fun onSuccess(value: CardList) {
                    // Cleared first so a reload does not duplicate cards; a null cards field
                    // leaves the list empty.
                    cards.clear()
                    value.cards?.let { cards.addAll(it) }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * bankItems 的银行配置: 银行代码 -> 名称 (getConfig), 以及可选银行列表 (banks, 含 "-1" 其他银行)
     */
    class BankConfigHolder {
        private var config: JSONObject? = null
        val banks = mutableListOf<Bank>()

        fun getConfig(): JSONObject? = config

        fun load(body: String) {
            val items = JSONObject(body).getJSONObject("data")
            banks.clear()
            // Each key of data becomes a Bank built from its string value and the key itself;
            // clearing first means a second load replaces the banks rather than appending to them.
            items.keys().forEach { banks.add(Bank(items.getString(it), it)) }
            config = items
        }
    }

    companion object {
        /**
         * Kept in the companion, so all TiKuanActivity instances share it and the banks from the
         * last successful load stay for the life of the process.
         */
        val configHolder = BankConfigHolder()
    }
}
