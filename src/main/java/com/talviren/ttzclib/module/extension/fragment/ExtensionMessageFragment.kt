/*
 * Shows the signed-in account's referral summary. The header is filled at once from values held in
 * AccountManager, then two ExtensionApi requests are made, and each fills its own part of the
 * screen when it succeeds. Both requests are bound to the fragment's DESTROY event, so a reply
 * that arrives after the fragment is destroyed is not delivered. The getIndex reply also writes
 * the balance back into AccountManager and supplies the share URL and QR image URL used by the
 * copy, QR and share buttons. The getTopMembers reply writes the two member counts back in the
 * same way.
 */
package com.talviren.ttzclib.module.extension.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.SpanUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionApi
import com.talviren.ttzclib.util.image.ImageLoader
import com.talviren.ttzclib.entity.extension.Index
import com.talviren.ttzclib.entity.extension.IndexTop
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyActivity
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.fragment_extension_message.*

class ExtensionMessageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_extension_message, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Avatar, name and uid come from AccountManager's stored values and are set before either
        // request is made.
        ImageLoader.loadThumb(context, AccountManager.thumb, ivThumb)
        tvUserName.text = AccountManager.username
        tvUid.text = AccountManager.uid
        drawMoney.setOnClick { DrawMoneyActivity.start(context) }
        val api = RetrofitClient.create(ExtensionApi::class.java)
        // The lifecycle binding is typed on the HttpRootResult wrapper that getIndex emits, while
        // the observer is typed on the Index payload it receives in onSuccess.
        api.getIndex().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent<HttpRootResult<Index>>(FragmentEvent.DESTROY)).subscribe(object : HttpObserver<Index>() {
            override fun onSuccess(value: Index) {
                // The coin value is stored in AccountManager as well as shown, so later reads of
                // the balance get this reply's value.
                AccountManager.setBalance(value.user.coin)
                tvBalance.text = "￥${StringUtils.formatMoney(value.user.coin)}"
                tvMoney1.text = StringUtils.formatMoney(value.money1)
                tvMoney2.text = StringUtils.formatMoney(value.money2)
                tvMothMem1.text = value.mothMem1.toString()
                tvMothMem2.text = value.mothMem2.toString()
                // These three buttons get listeners only here, so they react only after getIndex
                // has succeeded, and they always use this reply's shareurl and qrcode.
                copyLink.setOnClick { copyToClipboard(value.shareurl) }
                showQrCode.setOnClick { showQrDialog(value.qrcode) }
                sharing.setOnClick { shareText(value.shareurl) }
                // The example takes a 1000 bet and treats rate_1 and rate_2 as percentages, so
                // 1000 * rate / 100 reduces to rate * 10. For example, rate_1 = 0.5 prints 5.
                tvExtensionHint.text = SpanUtils()
                        .append("*  您所推荐的会员在下注结算后，佣金会自动按照比例加到您的资金账户上。例如：您所推荐的会员下注")
                        .append("1000").setForegroundColor(Color.RED)
                        .append("元，您的收益 = ")
                        .append("1000").setForegroundColor(Color.RED)
                        .append("元 * ")
                        .append(value.rate_1.toString()).setForegroundColor(Color.RED)
                        .append("% = ")
                        .append(StringUtils.formatMoney(value.rate_1 * 10)).setForegroundColor(Color.RED)
                        .append("元；您的二级会员下注")
                        .append("1000").setForegroundColor(Color.RED)
                        .append("元，您的收益 = ")
                        .append("1000").setForegroundColor(Color.RED)
                        .append("元 * ")
                        .append(value.rate_2.toString()).setForegroundColor(Color.RED)
                        .append("% = ")
                        .append(StringUtils.formatMoney(value.rate_2 * 10)).setForegroundColor(Color.RED)
                        .append("元。\n\n*  如果想赚取推广佣金，请分享给微信、QQ好友，也可以面对面扫二维码注册。")
                        .create()
            }
        })
        // This request does not wait for getIndex, and its reply touches only its own views and
        // the member counts, so the two replies may arrive in either order.
        api.getTopMembers().compose(RxTransformers.applySchedulers()).compose(bindUntilEvent<HttpRootResult<IndexTop>>(FragmentEvent.DESTROY)).subscribe(object : HttpObserver<IndexTop>() {
            override fun onSuccess(value: IndexTop) {
                tvScore.text = value.score.toString()
                tvVip.text = "vip${value.level}"
                tvNextScore.text = nextLevelHint(value.level, value.score)
                // Shows the level-1 and level-2 member totals on one line, separated by tabs.
                tvMemSum.text = "${value.allLevel1}人\t(一级)\t\t\t${value.allLevel2}人\t(二级)"
                AccountManager.setLevel1MemberCount(value.allLevel1)
                AccountManager.setLevel2MemberCount(value.allLevel2)
            }
        })
    }

    // Points still missing to reach the next VIP level; level 5 is the highest
    private fun nextLevelHint(level: Int, score: Int): String {
        // Each case subtracts the score from that level's threshold, so level 2 with a score of 35
        // shows 15. A score at or past the threshold gives 0 or a negative number. Any level
        // outside 0..5 yields an empty string.
        return when (level) {
            0 -> "距离下级还差${10 - score}分"
            1 -> "距离下级还差${30 - score}分"
            2 -> "距离下级还差${50 - score}分"
            3 -> "距离下级还差${80 - score}分"
            4 -> "距离下级还差${120 - score}分"
            5 -> "您已达到最高级"
            else -> ""
        }
    }

    private fun copyToClipboard(content: String) {
        // The clipboard service is taken from the host activity. The content is stored as plain
        // text under a fixed label, and a confirmation dialog follows.
        val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.primaryClip = ClipData.newPlainText("Label", content)
        CommonDialog.CommonDialogBuilder(context).setMessage("链接复制成功").build().show()
    }

    private fun showQrDialog(url: String) {
        // The QR image view is built in code as a 200dp square, and the URL is loaded into it
        // before the dialog is created.
        val ivBigImg = ImageView(context)
        val size = 200.dpToPx
        ivBigImg.layoutParams = ViewGroup.LayoutParams(size, size)
        ImageLoader.loadImage(context, url, ivBigImg)
        val dialog = AlertDialog.Builder(context).setView(ivBigImg).setCancelable(true).create()
        dialog.show()
        // The window is resized only after show(), because AlertDialog sets up its window layout
        // on show. This makes the dialog match the 200dp image.
        val attrs = dialog.window!!.attributes
        attrs.height = size
        attrs.width = size
        dialog.window!!.attributes = attrs
    }

    private fun shareText(data: String) {
        val textIntent = Intent()
        textIntent.action = Intent.ACTION_SEND
        textIntent.type = "text/plain"
        textIntent.putExtra(Intent.EXTRA_TEXT, data)
        // The ACTION_SEND intent is wrapped in a chooser, so the user picks the target app each
        // time.
        startActivity(Intent.createChooser(textIntent, "分享到..."))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
