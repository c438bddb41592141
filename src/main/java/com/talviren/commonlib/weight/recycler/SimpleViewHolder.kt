package com.talviren.commonlib.weight.recycler

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * Row holder that finds each view of the row once.
 */
class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    fun getView(@IdRes id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    @JvmName("getViewOf")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T = getView(id) as T

    fun setText3(@IdRes id: Int, text: CharSequence?) {
        (getView(id) as TextView).text = text
    }

    fun setText(@IdRes id: Int, text: CharSequence?) = setText3(id, text)
}
