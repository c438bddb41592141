/*
 * Reserves a 1px gap below every row and paints it in the divider color, across the list's width
 * inside its horizontal padding.
 */
package com.talviren.commonlib.weight.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talviren.commonlib.R

/**
 * A 1px line under each row of a vertical list.
 */
class ListDividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val height = 1
    private val paint = Paint().apply {
        // Without a context no color resource can be read, so a fixed ARGB value is used.
        color = if (context == null) 0xFFE5E5E5.toInt() else ContextCompat.getColor(context, R.color.cl_divider)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line starts at the child's bottom edge, inside the gap reserved below it, so it
            // covers y = bottom to bottom + 1.
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }
}
