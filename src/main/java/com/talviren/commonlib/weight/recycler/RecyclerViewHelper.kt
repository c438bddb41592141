/*
 * attach registers a child-attach listener that gives every row view a click listener when the row
 * is attached. On a click the row's adapter position is looked up and passed to the current
 * listener. The listener is read at click time, so it may be set after attach.
 */
package com.talviren.commonlib.weight.recycler

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Item clicks of a RecyclerView: each row shown gets a click listener that reports its adapter
 * position.
 */
class RecyclerViewHelper private constructor(private val recyclerView: RecyclerView) {

    private var listener: OnItemClickListener? = null

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // This replaces any click listener set on the row's root view.
                view.setOnClickListener {
                    val position = recyclerView.getChildAdapterPosition(it)
                    // A row without an adapter position, such as one being removed, reports
                    // nothing.
                    if (position != RecyclerView.NO_POSITION) listener?.onItemClick(recyclerView, it, position)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun attach(recyclerView: RecyclerView): RecyclerViewHelper = RecyclerViewHelper(recyclerView)
    }
}
