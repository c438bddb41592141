/*
 * Tests WithdrawalRecordActivity's list of today's withdrawals and the dialog that shows a result
 * text cut short in its row. Once 审核中 shows, the test checks today's rows, checks that yesterday's
 * rejected one is absent, finds the pending row's ellipsized result and checks that tapping it
 * opens a dialog with the full text. It then rebinds that row's holder to the completed withdrawal
 * and checks that a tap opens no new dialog, so the tap follows the holder's current binding.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.os.Looper
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long one is ellipsized
class WithdrawalRecordActivityTest {

    @Before
    fun setUp() = startStandIn()

    @Test
    fun todaysWithdrawalsAndTheFullTextOfAnEllipsizedOne() {
        logInDemo()
        val activity = Robolectric.buildActivity(WithdrawalRecordActivity::class.java).setup().get()
        // The visible texts are passed as the assertion message, so a failure prints them.
        assertTrue(visibleTexts(activity).toString(), idleUntil { visibleTexts(activity).contains("审核中") })
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("200", "已到账", "150", "10:00", "00:01")))
        assertTrue("yesterday's is not listed", "已拒绝" !in texts)

        val list: RecyclerView = activity.findViewById<CustomRefreshView>(R.id.crvContent).recyclerView
        val pending = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvResult) }
                .first { it.text.startsWith("正在审核") }
        assertTrue(pending.layout.getEllipsisCount(0) > 0)
        pending.performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.endsWith("如有疑问请联系在线客服。") })

        // the row is used again for the withdrawal whose result fits: a tap on it opens nothing
        ShadowDialog.getLatestDialog().dismiss()
        val done = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvResult).text == "提款成功" }
        // Rebinds the pending row's holder at the done row's position, so the same view now shows
        // 提款成功.
        list.adapter!!.bindViewHolder(list.findContainingViewHolder(pending)!!, list.getChildAdapterPosition(done))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1100) // past the one-second tap guard
        // The count of shown dialogs before the tap must equal the count after it.
        val shown = ShadowDialog.getShownDialogs().size
        pending.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
