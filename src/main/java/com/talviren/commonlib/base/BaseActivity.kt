/*
 * Base activity for subclasses to extend: it adds slide-in and back-exit animations, sets a window
 * background from an overridable resource, pins the resource configuration to defaults, and logs
 * lifecycle calls. Each lifecycle override calls super first and then logCaller, which reads the
 * current thread's stack and logs the frame that invoked the override. onCreate registers the
 * activity with ActivityStack and onDestroy removes it, so the two must stay paired. Views can be
 * fetched through a per-activity cache keyed by id.
 */
package com.talviren.commonlib.base

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import com.trello.rxlifecycle2.components.support.RxFragmentActivity
import com.talviren.commonlib.R
import com.talviren.commonlib.utils.ActivityStack

open class BaseActivity : RxFragmentActivity() {

    /**
     * Maps a view id to what findViewById returned; only findViewCached fills it, and nothing
     * clears it, so entries last for the activity's life.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The content-transitions feature is requested right after super.onCreate, before a
        // subclass calls setContentView; requesting a window feature after content is set throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 启用内容转场
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }
        // activity默认的进入效果
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left)
        logCaller()
        ActivityStack.getInstance().add(this)
    }

    override fun onStart() {
        super.onStart()
        logCaller()
        // A null from getWindowBgRes clears the window background instead of setting one.
        window.setBackgroundDrawable(getWindowBgRes()?.let { ContextCompat.getDrawable(this, it) })
    }

    // 使用默认配置
    override fun getResources(): Resources {
        // Runs on every getResources call: the Configuration is reset to defaults, fontScale 1
        // among them, and applied, so the system font-size setting does not scale this activity's
        // text.
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    open fun getWindowBgRes() : Int? {
        return R.color.windowBg
    }

    open fun isExitAnimationEnabled(): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super so the reverse slide replaces the default finish animation; a
        // subclass returns false from isExitAnimationEnabled to keep the default.
        if (isExitAnimationEnabled()) {
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right)
        }
    }

    /**
     * Default handler for a title bar's left button, which acts as back.
     */
    open fun titleLeftBtnClick(view: View) {
        onBackPressed()
    }

    open fun titleRightBtnClick(view: View) {

    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        logCaller()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logCaller()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        logCaller()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent) {
        super.onActivityReenter(resultCode, data)
        logCaller()
    }

    override fun onLocalVoiceInteractionStarted() {
        super.onLocalVoiceInteractionStarted()
        logCaller()
    }

    override fun onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped()
        logCaller()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        logCaller()
    }

    override fun onPause() {
        super.onPause()
        logCaller()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logCaller()
    }

    override fun onStop() {
        super.onStop()
        logCaller()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        logCaller()

    }

    override fun onRestart() {
        super.onRestart()
        logCaller()
    }

    override fun onResume() {
        super.onResume()
        logCaller()
    }

    override fun onDestroy() {
        super.onDestroy()
        logCaller()
        ActivityStack.getInstance().remove(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logCaller()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        logCaller()
        return super.onCreateOptionsMenu(menu)
    }


    private fun logCaller() {
        // Example: with frames getStackTrace, logCaller, onResume, X, logCaller is at index 1, so
        // index 3 (X) is read. X is a subclass's super.onResume call or framework code, so with
        // the prefix check only subclass calls get logged. If logCaller is not found, -1 + 1 + 1
        // gives index 1.
        val stackTrace = Thread.currentThread().stackTrace
        // The frame two below logCaller's own is read: the code that called the lifecycle method.
        val caller = stackTrace
                .let { trace -> trace.indices.firstOrNull { trace[it].methodName == "logCaller" }?.plus(1) ?: -1 }
                .plus(1)
                .let { idx -> stackTrace[idx] }
        val clsName = caller.className
        // Only frames from com.talviren classes are logged; all others stay silent.
        if (clsName.startsWith("com.talviren")) {
            // The text after the last dot stands in as the file name, e.g.
            // com.talviren.app.MainActivity gives MainActivity.
            val simpleName = clsName.substring(clsName.lastIndexOf(".") + 1)
            Log.v("BaseActivity", "\u2502 --> at ${clsName}.${caller.methodName}($simpleName.java:${caller.lineNumber})")
        }
    }

    /**
     * Checks the cache first and falls back to findViewById, storing the result; a stored null
     * still reads as a miss, so the next call looks it up again.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

}
