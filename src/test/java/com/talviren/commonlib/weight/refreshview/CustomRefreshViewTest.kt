/*
 * Drives CustomRefreshView inside a real Activity, with an adapter of thirty 100px rows. It counts
 * the listener's onRefresh and onLoadMore calls across a refresh, paging by scrolling, onNoMore, a
 * second refresh and a list emptied to zero rows.
 */
package com.talviren.commonlib.weight.refreshview

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The paging rule the record lists rest on: setRefreshing(true) asks for the first page, reaching
 * the last row asks once for the next, and after onNoMore nothing more is asked until a refresh.
 */
@RunWith(RobolectricTestRunner::class)
class CustomRefreshViewTest {

    @Test
    fun refreshThenPagesUntilNoMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CustomRefreshView(activity)
        activity.setContentView(view)
        var refreshes = 0
        var loads = 0
        val rows = MutableList(30) { "row $it" }
        view.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                object : RecyclerView.ViewHolder(TextView(activity).apply { height = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }
            override fun getItemCount() = rows.size
        })
        view.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() { refreshes++ }
            override fun onLoadMore() { loads++ }
        })
        view.setEmptyView("暂无数据")

        // Setting isRefreshing to true calls onRefresh at once, before any scrolling.
        view.isRefreshing = true
        assertEquals(1, refreshes)
        // Both completion calls are made before scrolling starts, so the first page's refresh and
        // load are over by the time paging is checked.
        view.onLoadMoreComplete()
        view.complete()
        fun scrollToEnd() {
            // Idling the main looper lets RecyclerView lay out and dispatch its scroll callbacks,
            // which is where reaching the last row is seen.
            view.recyclerView.scrollToPosition(rows.size - 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
        scrollToEnd()
        // A second scroll to the same end must not ask again, so loads stays at 1.
        scrollToEnd()
        assertEquals(1, loads)

        rows.addAll(List(5) { "more $it" })
        view.recyclerView.adapter!!.notifyDataSetChanged()
        // After onNoMore, five new rows plus a scroll to the new end still leave loads at 1.
        view.onNoMore()
        scrollToEnd()
        assertEquals(1, loads)

        // A refresh asks for the first page again and counts as the second onRefresh.
        view.setRefreshing(true)
        assertEquals(2, refreshes)
        rows.clear()
        view.recyclerView.adapter!!.notifyDataSetChanged()
        view.refreshComplete()
        // Child 1 is the text view set by setEmptyView. With zero rows after refreshComplete, it
        // is visible.
        assertEquals(View.VISIBLE, (view.getChildAt(1) as TextView).visibility)
    }
}
