/*
 * Caches each child view by id after its first lookup, so later calls skip findViewById; the
 * setters cast the cached view to what they need.
 */
package com.talviren.commonlib.weight.delegate.core

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * Row holder that finds each view of the row once.
 */
open class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Maps a view id to the view found in this row.
     */
    private val views = SparseArray<View>()

    fun getView(@IdRes id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    /**
     * The JVM name keeps this generic overload from clashing with the View-returning getView,
     * which has the same erased signature.
     */
    @JvmName("getViewOf")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes id: Int): T = getView(id) as T

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    fun setText(@IdRes id: Int, text: CharSequence?) {
        (getView(id) as TextView).text = text
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    fun setVisible(@IdRes id: Int, visible: Boolean) {
        getView(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackgroundRes(@IdRes id: Int, @DrawableRes res: Int) {
        getView(id).setBackgroundResource(res)
    }

    fun setTextColorRes(@IdRes id: Int, @ColorRes res: Int) {
        (getView(id) as TextView).setTextColor(ContextCompat.getColor(itemView.context, res))
    }

    fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener) {
        getView(id).setOnClickListener(listener)
    }
}
