package com.talviren.ssczlib.module

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.startSscz
import standin.SsczMoneyRoutes
import standin.idleUntil

/** Starts the stand-in with fresh data and logs demo01 in. */
fun startLoggedIn() {
    startSscz()
    SsczMoneyRoutes.reset()
    loginAs()
}

/** The shown view below [root] whose text is [text]. */
fun View.withText(text: String): View? {
    // Depth first: a view's own text is tried before its children, and the first match is
    // returned.
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) (0 until childCount).forEach { getChildAt(it).withText(text)?.let { v -> return v } }
    return null
}

/** Waits for a shown dialog fragment of type [T] with its view. */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(childOf: DialogFragment? = null): T {
    var found: T? = null
    idleUntil {
        val manager = childOf?.childFragmentManager ?: supportFragmentManager
        // A dialog counts only once its view exists and it is showing, so callers can look up its
        // views right away.
        found = manager.fragments.filterIsInstance<T>().firstOrNull { it.view != null && it.dialog?.isShowing == true }
        found != null
    }
    // idleUntil can give up; the error then names the dialog type that never showed.
    return found ?: error("no " + T::class.java.simpleName)
}

