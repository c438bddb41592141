/*
 * Tests GameK3Activity, the betting screen for the game named by id, type and title in its intent,
 * against TtzcRoutes for the demo user. open() waits for the title, first menu and tvActionNo
 * text. pick() taps a cell in the first odds section of the visible odds fragment, and bet()
 * enters an amount and taps the bet button. The tests follow a bet to the server's coin,
 * AccountManager and the screen, check local and server refusals, the countdown and rules dialog,
 * the ball rows of ZodiacMultiItemDelegate, and the live button's drag handling in
 * CusScrollerView.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.logInDemo
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.gamek3.playitem.ZodiacMultiItemDelegate
import com.talviren.ttzclib.module.gamek3.widge.CusScrollerView
import com.talviren.ttzclib.startStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.talviren.ttzclib.module.gamek3.data.BalancePoller
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.TtzcRoutes
import standin.idleUntil
import standin.visibleTexts
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class GameK3ActivityTest {

    @Before
    fun setUp() {
        startStandIn()
        // demo starts with a balance of 1280.5, which the amounts below are worked from.
        logInDemo()
    }

    private fun open(id: Int, type: Int, title: String, firstMenu: String): GameK3Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameK3Activity::class.java)
                .putExtra("id", id).putExtra("type", type).putExtra("title", title)
        val activity = Robolectric.buildActivity(GameK3Activity::class.java, intent).setup().get()
        // Besides the title and first menu, tvActionNo must have text before the test continues.
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf(title, firstMenu)) && text(activity, R.id.tvActionNo).isNotEmpty() })
        return activity
    }

    private fun text(activity: GameK3Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Taps the play cell [cell] of row [row] of the first section of the shown odds page. */
    private fun GameK3Activity.pick(row: Int, cell: Int) {
        // Hidden odds fragments are skipped, and exactly one must be visible.
        val odds = supportFragmentManager.fragments.single { it is com.talviren.ttzclib.module.gamek3.home.GameOddsFragment && !it.isHidden }.view!!
        // The fragment's view is itself a RecyclerView of sections; child 0 is the first section,
        // with its own inner list of rows.
        val section = (odds as RecyclerView).getChildAt(0).findViewById<RecyclerView>(R.id.itemOddsRecyclerView)
        // Cell indexes 0 to 3 map to these four views.
        val ids = listOf(R.id.item_play_0, R.id.item_play_1, R.id.item_play_2, R.id.item_play_3)
        section.getChildAt(row).findViewById<View>(ids[cell]).performClick()
    }

    private fun GameK3Activity.bet(amount: String) {
        findViewById<EditText>(R.id.etBetAmount).setText(amount)
        findViewById<View>(R.id.tvGameBet).performClick()
    }

    // The poller's queue outlives the test's looper, whose pending ticks are dropped.
    @After
    fun tearDown() = BalancePoller.pendingQueue.clear()

    @Test
    fun aK3BetLowersTheBalanceAndIsRecorded() {
        val activity = open(10, 4, "江苏快3", "三军")
        // llLastData must hold three children.
        assertEquals(3, (activity.findViewById<android.widget.LinearLayout>(R.id.llLastData)).childCount)
        activity.pick(0, 0)
        activity.pick(1, 1)
        assertEquals("已选2注", text(activity, R.id.tvGamePicks))
        // Two picks at 10 each cost 20, so the balance drops from 1280.5 to 1260.5.
        activity.bet("10")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "投注成功" })
        assertEquals(1260.5, TtzcRoutes.accounts.getValue("demo").coin, 0.001)
        assertEquals(1260.5, AccountManager.getBalance(), 0.001)
        assertEquals("1260.50", text(activity, R.id.tvGameBalance))
        // The picks are cleared after a successful bet.
        assertEquals("已选0注", text(activity, R.id.tvGamePicks))
        // The server holds one bet per pick, with actionData 4 and 1.
        assertEquals(listOf("4", "1"), TtzcRoutes.accounts.getValue("demo").bets.map { it.actionData })
    }

    @Test
    fun anSscBetOnTheNumberPage() {
        val activity = open(1, 3, "重庆时时彩", "第一球")
        activity.pick(0, 3)
        // One pick at 5.5 takes the balance from 1280.5 to 1275.0.
        activity.bet("5.5")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "投注成功" })
        assertEquals(1275.0, TtzcRoutes.accounts.getValue("demo").coin, 0.001)
        assertEquals("3", TtzcRoutes.accounts.getValue("demo").bets.single().actionData)
    }

    @Test
    fun noPickOrNoAmountIsRefusedAndTooMuchIsRefusedByTheServer() {
        val activity = open(10, 4, "江苏快3", "三军")
        activity.bet("10")
        // With no pick the bet is refused on the screen, so the toast is read at once.
        assertEquals("请选择玩法", ShadowToast.getTextOfLatestToast())
        activity.pick(0, 0)
        activity.bet("")
        assertEquals("请输入投注金额", ShadowToast.getTextOfLatestToast())
        // 5000 is more than the 1280.5 balance; the refusal comes from the server and leaves the
        // coin unchanged.
        activity.bet("5000")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "余额不足" })
        assertEquals(1280.5, TtzcRoutes.accounts.getValue("demo").coin, 0.001)
    }

    @Test
    fun theCountdownRunsToTheNextDraw() {
        val activity = open(10, 4, "江苏快3", "三军")
        val first = text(activity, R.id.tvCountdown)
        // Minutes and seconds under 06:00.
        assertTrue(first, first.matches(Regex("距开奖 0[0-5]:[0-5][0-9]")))
        // Advancing the main looper by 2 s must change the shown countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(first, text(activity, R.id.tvCountdown))
        activity.findViewById<View>(R.id.tvGameRule).performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog })
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("江苏快3玩法规则") })
    }

    @Test
    fun tailAndZodiacRowsShowEachOfTheirBallsAndTheirOdds() {
        // The row layout is inflated alone and placed in a bare activity so it is attached to a
        // window; the delegate is driven directly, without GameK3Activity.
        val row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_odds_dele_multi_imgs, null)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(row)
        val delegate = ZodiacMultiItemDelegate("生肖", hashMapOf())
        fun bind(name: String, odds: String): List<String> {
            // Binds one play at position 0 of a one-item list, then returns the row's shown texts.
            delegate.convert(CommonViewHolder(row), listOf(K3GameResponce.Menu.MenuItem.MenuItemPlay(1, name, odds)), 0)
            return visibleTexts(row)
        }
        // the name that stands for 鼠 this year
        val rat = "鼠牛虎兔龙蛇马羊猴鸡狗猪"[(Calendar.getInstance().get(Calendar.YEAR) - 2016) % 12].toString()
        // The zodiac row shows its name, the balls 09, 21, 33 and 45, twelve apart, then its odds.
        assertEquals(listOf(rat, "09", "21", "33", "45", "40"), bind(rat, "40"))
        // Tail 3 lists 03 to 43 in steps of 10, and odds 9.800 are shown as 9.8.
        assertEquals(listOf("3尾", "03", "13", "23", "33", "43", "9.8"), bind("3尾", "9.800"))
        // Tail 0 starts at 10 as there is no ball 00. Odds 10 stay 10, so only zeros after the
        // point are dropped.
        assertEquals(listOf("0尾", "10", "20", "30", "40", "10"), bind("0尾", "10"))
        // Rebinding the row with 11.50 shows 11.5 and exactly the listed texts, so the previous
        // bind's texts are replaced, not added to.
        assertEquals(listOf(rat, "09", "21", "33", "45", "11.5"), bind(rat, "11.50"))
    }

    @Test
    fun aTapOnTheLiveButtonAfterADragDoesNotMoveItAgain() {
        val activity = open(10, 4, "江苏快3", "三军")
        val scroller = activity.findViewById<CusScrollerView>(R.id.cusScroller)
        // touches at the live button's middle on the screen, then [dy] below where it started
        val at = IntArray(2)
        fun touch(action: Int, dy: Int) {
            // The position is taken only on DOWN, so MOVE and UP are offset from where the gesture
            // began, even after the button has moved.
            if (action == MotionEvent.ACTION_DOWN) scroller.getChildAt(0).getLocationOnScreen(at)
            val now = SystemClock.uptimeMillis()
            scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 24f, at[1] + 24f + dy, 0))
        }
        // Lets 2 s of looper time pass for any settling, applies the pending scroll, then reports
        // scrollY.
        fun settled(): Int {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            scroller.computeScroll()
            return scroller.scrollY
        }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (dy in listOf(10, 20)) {
            Thread.sleep(100)
            touch(MotionEvent.ACTION_MOVE, dy)
        }
        touch(MotionEvent.ACTION_UP, 20)
        val dragged = settled()
        // After a 20 px drag the scroller rests below -20.
        assertTrue(dragged < -20)
        // A tap with no movement must leave scrollY where the drag left it.
        touch(MotionEvent.ACTION_DOWN, 0)
        touch(MotionEvent.ACTION_UP, 0)
        assertEquals(dragged, settled())
    }
}
