/*
 * Base screen for the recharge flow. onCreate checks the network first, then inflates the subclass
 * layout from getLayoutId, wires the back icon and only then calls initView, so subclasses can
 * look up their views there. setTitle and the back icon look up fixed ids in whatever layout was
 * inflated, and finish hides the soft keyboard before closing.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.utils.NetworkUtils
import com.talviren.ssczlib.R

/**
 * @Desc 充值基类
 */
abstract class CZBaseActivity : BaseActivity() {

    /**
     * Layout resource inflated in onCreate, and requested only after the network check passes.
     */
    abstract fun getLayoutId(): Int

    abstract fun initView();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is checked before setContentView, so with no network nothing is inflated and
        // initView never runs.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast("当前网络不可用，请检查网络情况")
            finish()
            return
        }
        setContentView(getLayoutId())
        // A layout without ivBack007 simply gets no back handler, since the listener is set
        // through ?.
        findViewById<ImageView>(R.id.ivBack007)?.setOnClickListener{
            finish()
        }
        initView()
    }

    /**
     * Has no effect if the layout has no tvTitle007.
     */
    fun setTitle(titleStr:String) {
        findViewById<TextView>(R.id.tvTitle007)?.text = titleStr
    }

    override fun finish() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard through the focused view's window token so it does not stay up after
        // the screen closes; this is skipped when no view holds focus.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        super.finish()
    }
}
