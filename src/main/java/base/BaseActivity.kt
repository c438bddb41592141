/*
 * Base activity that inflates the layout a subclass returns from layoutId and, from Lollipop on,
 * gives the window a transparent status bar. A subclass calls initToolbar after that to cache the
 * toolbar views, which the title, right-text, back-icon and visibility setters then use. With
 * doubleBack set, back needs two presses to leave.
 */
package base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.ex.asus.baselibrary.R

abstract class BaseActivity : AppCompatActivity() {

    var lastClick = 0L

    //双击返回键退出,默认为false
    var doubleBack = false

    //toolbar
    protected var toolbar: Toolbar? = null

    protected var tvTitle: TextView? = null

    protected var tvRight: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId())
        // A failure while styling the status bar is only printed, so the content still shows.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = resources.getColor(R.color.transparent100)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    protected abstract fun layoutId(): Int

    /**
     * Call after setContentView, that is after super.onCreate; if the layout has no R.id.toolbar,
     * all toolbar fields stay null and most setters do nothing.
     */
    protected fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            tvTitle = it.findViewById(R.id.toolbar_title)
            tvRight = it.findViewById(R.id.toolbar_tv_tight)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.setNavigationIcon(R.mipmap.ic_return)
                it.setNavigationOnClickListener { finish() }
            }
        }

    }

    /**
     * Replaces the finish() listener set by initToolbar.
     */
    fun setBackIconCLickListener(listener: View.OnClickListener) {
        toolbar?.setNavigationOnClickListener(listener)
    }

    /**
     * Only hides the icon; passing true changes nothing.
     */
    protected fun showBackIcon(show: Boolean) {
        toolbar?.let {
            if (!show && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.navigationIcon = null
            }
        }
    }

    protected fun setTitle(title: String) {
        tvTitle?.text = title
    }

    protected fun setToolbarVisible(visible: Boolean) {
        // Throws unless initToolbar found a toolbar.
        toolbar!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    protected fun setRightText(text: String, listener: View.OnClickListener) {
        tvRight?.text = text
        tvRight?.setOnClickListener(listener)
    }

    inner class HomeWatcherReceiver : BroadcastReceiver() {
        private var reasonKey: String? = null
        private var expectedReason: String? = null

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.equals(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                val reason = intent.getStringExtra(reasonKey)
                TextUtils.equals(expectedReason, reason)
            }
        }
    }

    override fun onBackPressed() {
        if (doubleBack) {
            val currentTime = System.currentTimeMillis()
            // Example: a press at 10000 ms shows the toast; another at 11000 ms is within 1555 ms,
            // so the activity closes. With lastClick at 0, the first press always shows the toast.
            if (currentTime - lastClick > 1555) {

                Toast.makeText(applicationContext, "再按一次退出！", Toast.LENGTH_SHORT).show()
                lastClick = currentTime


            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

}
