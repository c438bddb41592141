/*
 * Tests that the account image of a manual transfer opens at full size and that a tap beside it
 * closes it. The test builds YGTDActivity with a BaseRechargeBean whose img points at
 * StandInServer, taps the image, and feeds the started intent to ShowBigImgActivity. Once the
 * ZoomImageView has its drawable, the drawable's bounds are mapped through the image matrix to
 * find where the image lies in the view. A tap at that rectangle's centre lands on the image, and
 * a tap at (1,1) lands beside it.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.recharge.mycustomview.ZoomImageView
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class ShowBigImgActivityTest {

    @Test
    fun theTransferAccountImageOpensLargeAndATapBesideItClosesIt() {
        startStandIn()
        logInDemo()
        val img = "${StandInServer.url}img/account_qr.png"
        val ygtd = Robolectric.buildActivity(YGTDActivity::class.java, Intent(RuntimeEnvironment.getApplication(), YGTDActivity::class.java)
                .putExtra("BaseRechargeBean", BaseRechargeBean(id = 5, title = "银行卡转账", code = "rengong", img = img))
                .putExtra("money", "100").putExtra("payWay", 3)).setup().get()
        ygtd.findViewById<android.view.View>(R.id.iv_ygtd_account).performClick()
        val intent = shadowOf(ygtd).nextStartedActivity
        assertEquals(img, intent.getStringExtra("img"))

        val big = Robolectric.buildActivity(ShowBigImgActivity::class.java, intent).setup().get()
        val view = big.findViewById<ZoomImageView>(R.id.iv_recharge_show_bigimg)
        assertTrue(idleUntil { view.drawable != null })
        val rect = android.graphics.RectF(0f, 0f, view.drawable.intrinsicWidth.toFloat(), view.drawable.intrinsicHeight.toFloat())
        view.imageMatrix.mapRect(rect)
        tap(view, rect.centerX(), rect.centerY())
        assertFalse(big.isFinishing)
        // The point (1,1), at the view's top-left corner, lies outside the mapped image here, so
        // this tap finishes the activity.
        tap(view, 1f, 1f)
        assertTrue(big.isFinishing)
    }

    private fun tap(view: android.view.View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Sends DOWN and then UP at the same point 50 ms apart, sharing one down time: a short
        // tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
