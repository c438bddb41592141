package com.talviren.ssczlib.module.game

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.ssczlib.session.UserSession
import com.talviren.ssczlib.startSscz

/** startSscz, and forgets the balance that a bet screen kept in memory. */
fun startGame() {
    startSscz()
    // The field is private, hence reflection; -1.0 is the value startGame puts back.
    UserSession::class.java.getDeclaredField("balance").apply { isAccessible = true }.set(null, -1.0)
}

/** The shown view below [root] whose own text (or a child TextView's text) is [text], that can be clicked. */
fun clickText(root: View, text: String) {
    val view = findText(root, text) ?: error("no \"$text\" in ${standin.visibleTexts(root)}")
    var v: View = view
    // Climbs from the text to the nearest ancestor with a click listener, e.g. a label inside a
    // clickable row, stopping at the root.
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
}

fun findText(root: View, text: String): TextView? {
    // Hidden subtrees are skipped so a hidden page's labels never match.
    if (!root.isShown) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}
