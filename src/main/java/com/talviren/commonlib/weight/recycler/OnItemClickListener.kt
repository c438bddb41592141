/*
 * Receives the list, the clicked row's view and the row's adapter position.
 */
package com.talviren.commonlib.weight.recycler

import android.support.v7.widget.RecyclerView
import android.view.View

fun interface OnItemClickListener {
    fun onItemClick(parent: RecyclerView, view: View, position: Int)
}
