/*
 * Covers NewWebKeFuActivity and QipaiWebActivity with its floating MyBall, logged in as demo after
 * TtzcMoneyRoutes is reset before each test. The game test follows the coins: opening the game
 * moves the whole 1280.5 balance into the game wallet, a tap on the ball finishes the activity,
 * and destroying the activity moves the coins back.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamepk.customview.MyBall
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.TtzcMoneyRoutes
import standin.TtzcRoutes
import standin.idleUntil

/** NewWebKeFuActivity, QipaiWebActivity and its floating MyBall. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startStandIn()
        TtzcMoneyRoutes.reset()
        logInDemo()
    }

    @Test
    fun theCustomerServicePageLoadsTheKfUrl() {
        // The saved customer-service URL is the one the activity loads.
        LotteryConfig.saveKfUrl(app, "${StandInServer.url}kefu")
        val activity = Robolectric.buildActivity(NewWebKeFuActivity::class.java).setup().get()
        assertEquals("${StandInServer.url}kefu", shadowOf(activity.findViewById<WebView>(R.id.wvKeFu)).lastLoadedUrl)
    }

    @Test
    fun theGameGetsTheBalanceUntilTheBallLeavesIt() {
        val controller = Robolectric.buildActivity(QipaiWebActivity::class.java).setup()
        val activity = controller.get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.wvQipai))
        // The balance of 1280.5 appears in gameCoins under uid 10001, and the account's coins drop
        // to 0.
        assertTrue(idleUntil { TtzcMoneyRoutes.gameCoins["10001"] == 1280.5 })
        assertEquals("${StandInServer.url}qipai/game?uid=10001", web.lastLoadedUrl)
        assertEquals(0.0, TtzcRoutes.accounts.getValue("demo").coin, 0.0)

        val ball = activity.findViewById<MyBall>(R.id.myBall)
        // A drag from 200,200 to 250,300 moves the ball without finishing the activity.
        touch(ball, MotionEvent.ACTION_DOWN, 200f, 200f)
        touch(ball, MotionEvent.ACTION_MOVE, 250f, 300f)
        touch(ball, MotionEvent.ACTION_UP, 250f, 300f)
        assertFalse(activity.isFinishing)
        // The old position no longer hits the ball, so a down event there is not consumed.
        assertFalse(touch(ball, MotionEvent.ACTION_DOWN, 200f, 200f))
        assertTrue(touch(ball, MotionEvent.ACTION_DOWN, 250f, 300f))
        // An up 2 px from the down at the new position counts as a tap and finishes the activity.
        touch(ball, MotionEvent.ACTION_UP, 252f, 298f)
        assertTrue(activity.isFinishing)

        // Only after destroy do the game coins return to the account.
        controller.pause().stop().destroy()
        assertTrue(idleUntil { TtzcRoutes.accounts.getValue("demo").coin == 1280.5 })
    }

    private fun touch(view: android.view.View, action: Int, x: Float, y: Float): Boolean {
        // The down time and the event time are the same, and meta state is 0.
        val time = SystemClock.uptimeMillis()
        return view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
}
