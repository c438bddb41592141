/*
 * Hosts the main screen, where a radio group of tabs switches fragments inside a frame, while some
 * tabs open other screens and then fall back to the first tab. On creation it wires the tab
 * listener before selecting tab 0, fetches popup messages for a logged-in user, and checks for an
 * update when CommonLib.isDebug is set. Each tab change disables all tabs for a short window
 * through a shared Handler, which is cleared on destroy. Fetched messages with non-empty content
 * are shown one per page in a pager dialog, and a second back press within 1.5 s ends the process.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.view.ViewPager.OnPageChangeListener
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.ymex.webkit.Browser
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.getColorCompat
import com.talviren.commonlib.util.logVerbose
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.update.UpdateDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.SystemApi
import com.talviren.ttzclib.entity.UpdateInfo
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.api.HomeApi
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamek3.home.HomeFragment2
import com.talviren.ttzclib.module.gamek3.home.RecordFragment
import com.talviren.ttzclib.module.gamek3.home.TrendFragment
import com.talviren.ttzclib.module.gamepk.activity.NewWebKeFuActivity
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_k3_home.*

/**
 * 首页4组件
 **/
class HomeActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with NEW_TASK and CLEAR_TASK so it becomes the root of a fresh task;
         * NEW_TASK also lets a non-Activity context start it.
         */
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    // Assigned only in showMessageDialog; the click handlers there read this property, so reading
    // it before any dialog was built would throw.
    lateinit var dialog: Dialog

    // The fragment now visible; showFragment hides it before showing the next one.
    private var currentFragment: BaseFragment? = null
    private var resumed = false
    private var lastBackPressTime: Long = 0L
    // How long, in milliseconds, every tab stays unclickable after a tab change.
    private val delayMillis = 300L
    // Nullable so onDestroy can drop it; the safe call when posting then does nothing.
    private var handler: Handler? = Handler()

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_k3_home)
        // The listener scans every button rather than using the checked id, recoloring each one
        // and acting only on the checked index.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            for (i in 0 until radioGroup.childCount) {
                val radioButton = radioGroup.getChildAt(i) as RadioButton
                if (radioButton.isChecked) {
                    // Tabs are disabled now and re-enabled 300 ms later by enableClickRunnable,
                    // which blocks further tab taps during that window.
                    setTabsClickable(false)
                    handler?.postDelayed(enableClickRunnable, delayMillis)
                    // The last tab needs a login; without one the login screen opens and tab 0 is
                    // checked again after 100 ms, which runs this listener once more.
                    if (i == radioGroup.childCount - 1) {
                        if (AccountManager.isLoggedIn()) showFragment(i) else {
                            LoginActivity.start(this)
                            radioGroup.postDelayed({
                                selectTab(0)
                            }, 100)
                        }
                    } else if (i == 2) {
                        NewWebKeFuActivity.start(this)
                        radioGroup.postDelayed({
                            selectTab(0)
                        }, 100)
                    } else showFragment(i)
                    radioButton.setTextColor(getColorCompat(R.color.t_colorPrimary))
                } else {
                    radioButton.setTextColor(getColorCompat(R.color.textPrimary))
                }
            }
        }

        // Messages are fetched here only for a logged-in user; a later login fetches them from
        // onActivityResult.
        if (AccountManager.isLoggedIn()) fetchMessages()
        // Called after the listener is set, so checking tab 0 runs showFragment(0) through it.
        selectTab(0)
        if (CommonLib.isDebug) checkForUpdate()
        Browser.init(this)
    }

    private fun checkForUpdate() {
        // Work runs through the shared scheduler transformer and is disposed at DESTROY; any error
        // goes to ThrowableIgnorer and is dropped.
        RetrofitClient.create(SystemApi::class.java).checkUpdate().compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : Consumer<HttpRootResult<UpdateInfo>> {
                override fun accept(result: HttpRootResult<UpdateInfo>) {
                    // A null data field ends the check without a dialog.
                    val info = result.data ?: return
                    val currentVersion = packageManager.getPackageInfo(packageName, 0).versionCode
                    // Example: server versionCode 12, installed 10 and a non-empty download url
                    // show the dialog; equal codes or an empty url show nothing.
                    if (info.versionCode > currentVersion && info.android_download.isNotEmpty()) {
                        logVerbose(info.android_download)
                        // The second argument is true when the server's is_must value is not above
                        // the installed version code.
                        UpdateDialog(
                            this@HomeActivity, info.is_must <= currentVersion
                        ).run {
                            setDownloadUrl(info.android_download)
                            setVersionName(info.versionName)
                            show()
                        }
                    }
                }
            }, ThrowableIgnorer)
    }

    private fun setTabsClickable(clickable: Boolean) {
        for (i in 0 until radioGroup.childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            radioButton.isClickable = clickable
        }
    }

    // Posted by the tab listener; removed with all other handler callbacks in onDestroy.
    private val enableClickRunnable = Runnable {
        setTabsClickable(true)
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores that time; a second at 11000 ms
        // is within 1500 ms and kills the process, while one at 12000 ms would show the toast
        // again.
        if (now - lastBackPressTime > 1500) {
            ToastUtils.showShort("再按一次退出！")
            lastBackPressTime = now
        } else {
            // Kills this process by its own pid rather than finishing the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0)
            System.gc()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Any intent delivered to this running instance returns the screen to tab 0.
        selectTab(0)
    }

    fun selectTab(index: Int) {
        // index must be a valid child position, since a null child fails this cast; checking the
        // button fires the group listener, which performs the switch.
        val radioButton = radioGroup.getChildAt(index) as RadioButton
        radioButton.isChecked = true
    }

    /**
     * 显示Fragment
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Fragments are tagged with their index as a string, so each tab's fragment is created and
        // added to frameLayout once, then only hidden and shown.
        val findFragmentByTag = supportFragmentManager.findFragmentByTag(index.toString())
        val fragment: Fragment = when {
            findFragmentByTag != null -> findFragmentByTag
            else -> when (index) {
                0 -> HomeFragment2()
                1 -> LotteryHistoryFragment()
                2 -> RecordFragment()
                else -> TrendFragment()
            }.also { f -> transaction.add(R.id.frameLayout, f, index.toString()) }
        }
        if (currentFragment != null) transaction.hide(currentFragment!!)
        transaction.show(fragment)
        // Every fragment shown here must extend BaseFragment, or this cast throws.
        currentFragment = fragment as BaseFragment
        // Unlike a plain commit, this does not throw when called after the activity state is
        // saved.
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fetches messages when the login request returns RESULT_OK and the account is then logged
        // in.
        if (LotteryConfig.loginRequestCode == requestCode
            && resultCode == Activity.RESULT_OK && AccountManager.isLoggedIn()
        ) fetchMessages()
    }

    /**
     * 打开APP后弹出的通知
     */
    private fun fetchMessages() {
        RetrofitClient.create(HomeApi::class.java).fetchMessages().compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : HttpObserver<ArrayList<MessageRes>>() {
            // Only code 200 passes data on, cast unchecked to a message list.
            override fun handleResult(value: HttpRootResult<*>) {
                if (value.code == 200) handleMessages(value.data as ArrayList<MessageRes>)
            }

            override fun onNext(value: HttpRootResult<ArrayList<MessageRes>>) {
                handleResult(value)
            }

            override fun onSuccess(data: ArrayList<MessageRes>) {
                handleMessages(data)
            }
            // Keeps messages with non-empty content; the dialog appears only if at least one
            // remains.
            fun handleMessages(value: ArrayList<MessageRes>) {
                if (value.isNotEmpty()) {
                    val list = ArrayList<MessageRes>()
                    for (messageRes in value) {
                        if (!TextUtils.isEmpty(messageRes.content)) list.add(messageRes)
                    }
                    if (list.isNotEmpty()) showMessageDialog(list)
                }
            }
        })
    }

    /**
     * 打开APP后弹出的通知
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    fun showMessageDialog(msgs: List<MessageRes>) {
        // Copies the input so the adapter reads its own list.
        val messages = ArrayList<MessageRes>()
        messages.clear()
        messages.addAll(msgs)
        // Shared by the page listener and the confirm button to tell whether a next page exists.
        var currentPage = 0
        val dialogView =
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.dialog_msg, null
            )
        val viewPager = dialogView.findViewById<ViewPager>(R.id.viewPager)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.btnConfirm)
        val tvPages = dialogView.findViewById<TextView>(R.id.tvPages)
        val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
        val adapter = object : PagerAdapter() {
            // instantiateItem returns the TextView itself, so a page matches its key by plain
            // equality.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return messages.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val text = TextView(this@HomeActivity)
                val layoutParams =
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                text.text = messages[position].content
                text.layoutParams = layoutParams
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                text.setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10))
                container.addView(text)
                // Lets long content scroll inside its page.
                text.movementMethod = ScrollingMovementMethod.getInstance()
                return text
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Example: with 3 messages, position 1 shows "2/3" and "下一条", and position 2 shows
            // "3/3" and "确定".
            override fun onPageSelected(position: Int) {
                tvPages.text = "${position + 1}/${messages.size}"
                currentPage = position
                if (position < messages.size - 1) btnConfirm.text = "下一条" else btnConfirm.text = "确定"
            }
        })
        btnConfirm.setOnClick {
            when {
                // Before the last page the button advances one page; on the last it dismisses the
                // dialog.
                currentPage < messages.size - 1 -> viewPager.currentItem = viewPager.currentItem + 1
                else -> dialog.dismiss()
            }
        }
        ivClose.setOnClick { dialog.dismiss() }
        // Built after the click handlers are set; they read this.dialog only when clicked, so they
        // reach this instance.
        this.dialog = Dialog(this, R.style.CustomDialog)
        this.dialog.setContentView(dialogView)
        // The listener only reports page changes, so the first counter and the single-message
        // label are set directly here.
        tvPages.text = "1/${messages.size}"
        if (messages.size == 1) btnConfirm.text = "确定"
        viewPager.currentItem = 0
        // Skips showing when the dialog is already visible or the activity is finishing.
        if (!this.dialog.isShowing && !isFinishing) this.dialog.show()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks keeps a pending enableClickRunnable from running after destroy.
        handler?.removeCallbacksAndMessages(null);handler = null
    }

}
