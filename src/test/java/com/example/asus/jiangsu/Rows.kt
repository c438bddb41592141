package com.example.asus.jiangsu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The TextView below [root] that shows [text]. */
fun findText(root: View, text: String): View? {
    // Searches depth first and returns the first match in child order.
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) (0 until root.childCount).forEach { i -> findText(root.getChildAt(i), text)?.let { return it } }
    return null
}

/** Clicks the list row (its item_root) that shows [text]. */
fun clickRow(root: View, text: String) {
    var view = findText(root, text)!!
    // Climbs up to the row's root. This throws if no ancestor has the item_root id.
    while (view.id != R.id.item_root) view = view.parent as View
    view.performClick()
}
