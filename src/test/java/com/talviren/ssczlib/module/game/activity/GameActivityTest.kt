/*
 * Drives the betting screen GameActivity against StandInServer data with demo01 logged in. It
 * places one bet on a game of each category and checks the refusals for no pick, no amount, too
 * many picks and a short balance. It also covers the mark-six sub-plays, pages built from
 * hand-made menus, the game-switch drawer and the last-result link. bet clears toasts, enters an
 * amount, presses 投注 and returns the toast that followed, or null when a CommonDialog came up
 * instead. Balances are read from SsczState, so each check counts what the server debited, not
 * only what the screen shows.
 */
package com.talviren.ssczlib.module.game.activity

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.game.clickText
import com.talviren.ssczlib.module.game.fragments.GameItemTwoFragment
import com.talviren.ssczlib.module.game.fragments.NumberFragment
import com.talviren.ssczlib.module.usercenter.activity.BettingRecordActivity
import com.talviren.ssczlib.open
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.module.game.startGame
import com.talviren.ssczlib.module.homepage.activity.LotteryHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.SsczState
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    @Before
    fun setUp() {
        // startGame clears server data, the session and the in-memory balance, and loginAs then
        // saves the demo01 session.
        startGame()
        loginAs()
    }

    // the bet screen keeps the balance in memory: forget it for the tests that follow
    @After
    fun tearDown() = startGame()

    /** Opens the betting screen the way a lobby card does, and waits for its menus. */
    private fun openGame(game: String, name: String, category: String, shows: String): GameActivity {
        // The screen is started through GameActivity.start from a host activity and built from the
        // intent that call produced, so its extras match what the app sends.
        val activity = open(GameActivity::class.java) { GameActivity.start(it, game, name, category) }
        idleUntil { visibleTexts(activity).contains(shows) && activity.findViewById<TextView>(R.id.tvPeriod).text.isNotEmpty() }
        return activity
    }

    private fun click(activity: GameActivity, text: String) = clickText(activity.window.decorView, text)

    /** Enters [amount], presses 投注 and waits for the answer's toast. */
    private fun bet(activity: GameActivity, amount: String): String? {
        // Cleared first, so that a toast from an earlier step is not taken as this bet's answer.
        ShadowToast.reset()
        activity.findViewById<EditText>(R.id.etAmount).setText(amount)
        click(activity, "投注")
        // Waits for either outcome. The short-balance CommonDialog shows no toast, so in that case
        // null is returned.
        idleUntil { ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() is CommonDialog }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun balance() = SsczState.accounts.getValue("demo01").balance

    @Test
    fun betsOnOneGameOfEachCategory() {
        // game, name, category, menu shown first, the pick
        val games = listOf(listOf("cqssc", "重庆时时彩", "ssc", "大"), listOf("bjpk10", "北京赛车", "pk", "冠军"),
                listOf("xy28", "幸运28", "28", "0"), listOf("jsk3", "江苏快3", "k3", "三军"), listOf("hk6", "香港六合彩", "hk", "1"))
        // Each 10 bet must lower the server balance by 10 from 1000, so it is 990 after cqssc and
        // 950 after all five games.
        var expected = 1000.0
        games.forEach { (game, name, category, shows) ->
            val activity = openGame(game, name, category, shows)
            // The pick differs by category. In a pk game, the first row must show odds of 10
            // before "1" is tapped. A k3 dice item shows a drawable rather than text, so the
            // parent of item_txt_1 is clicked. Every other game taps the menu text itself.
            when (category) {
                "pk" -> {
                    assertEquals("10", activity.findViewById<TextView>(R.id.item_txt_odd).text.toString())
                    click(activity, "1")
                }
                "k3" -> {
                    // a dice item shows its face: "1" draws ic_dice_1
                    val face = activity.findViewById<View>(R.id.item_txt_1)
                    // createdFromResId names the drawable resource the background was loaded from.
                    assertEquals(R.drawable.ic_dice_1, shadowOf(face.background).createdFromResId)
                    (face.parent as View).performClick()
                }
                else -> click(activity, shows)
            }
            // A single pick makes exactly one bet, shown as 共 1 注.
            assertEquals(game, "共 1 注", activity.findViewById<TextView>(R.id.tvBetCount).text.toString())
            assertEquals(game, "投注成功", bet(activity, "10"))
            expected -= 10
            assertEquals(expected, balance(), 0.001)
            assertEquals(game, SsczState.bets.last().game)
            // The screen shows the same balance to two decimals, for example 余额：990.00元.
            assertTrue(visibleTexts(activity).contains(String.format("余额：%.2f元", expected)))
        }
        val records = open(BettingRecordActivity::class.java) { BettingRecordActivity.start(it) }
        // The record list loads asynchronously. If waiting fails, the assertion message prints
        // what was visible.
        assertTrue(visibleTexts(records).toString(), idleUntil { visibleTexts(records).contains("重庆时时彩 第一球 大") })
    }

    @Test
    fun refusesNoPicksNoAmountAndTooManyAndOffersRechargeWhenShort() {
        val activity = openGame("bjpk10", "北京赛车", "pk", "冠军")
        // Refusals are checked in order: no pick is refused before a missing amount is.
        assertEquals("请选择投注内容", bet(activity, "10"))
        click(activity, "1")
        assertEquals("请输入投注金额", bet(activity, ""))
        (2..7).forEach { click(activity, "$it") }
        // Numbers 1 to 7 reach the seven-pick limit, so the eighth pick is refused with a toast
        // and the count stays at 7 bets.
        click(activity, "8")
        assertEquals("每个玩法最多选择7个", ShadowToast.getTextOfLatestToast())
        assertEquals("共 7 注", activity.findViewById<TextView>(R.id.tvBetCount).text.toString())

        // Seven bets of 500 make 3500, which is more than the 1000 balance. The CommonDialog's 充值
        // button starts ChongZhiActivity, and nothing is debited.
        bet(activity, "500")
        val dialog = ShadowDialog.getLatestDialog() as CommonDialog
        assertTrue(visibleTexts(dialog.window!!.decorView).contains("余额不足，是否前往充值？"))
        clickText(dialog.window!!.decorView, "充值")
        assertEquals(ChongZhiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(1000.0, balance(), 0.001)
    }

    @Test
    fun markSixSubTypePlayWithinItsLimits() {
        val activity = openGame("hk6", "香港六合彩", "hk", "1")
        click(activity, "连码")
        idleUntil { visibleTexts(activity).contains("三全中") }
        click(activity, "1")
        // A number tapped before a sub-play is chosen is refused.
        assertEquals("请先选择玩法类型", ShadowToast.getTextOfLatestToast())
        click(activity, "三全中")
        click(activity, "1")
        click(activity, "2")
        // 三全中 needs 3 to 5 numbers, so a bet with 2 is refused.
        assertEquals("至少选择3个", bet(activity, "10"))
        (3..5).forEach { click(activity, "$it") }
        // The sixth number is refused, and the five numbers already chosen stay picked.
        click(activity, "6")
        assertEquals("最多选择5个", ShadowToast.getTextOfLatestToast())
        // Five numbers taken three at a time give C(5,3) = 10 bets. At 2 each that is 20, which
        // leaves 980.
        assertEquals("共 10 注", activity.findViewById<TextView>(R.id.tvBetCount).text.toString())
        assertEquals("投注成功", bet(activity, "2"))
        assertEquals(980.0, balance(), 0.001)
    }

    @Test
    fun heXiaoPickerWithinItsLimits() {
        val activity = openGame("hk6", "香港六合彩", "hk", "1")
        click(activity, "合肖")
        idleUntil { visibleTexts(activity).contains("鼠") }
        // rbHX0 selects the 合肖中 option. A single sign is refused, since at least 2 are needed.
        activity.findViewById<RadioButton>(R.id.rbHX0).performClick()
        click(activity, "鼠")
        assertEquals("至少选择2个", bet(activity, "10"))
        click(activity, "牛")
        // With two signs picked, the button label shows the odds of the item for that count, 赔率6.
        assertEquals("合肖中\n赔率6", activity.findViewById<RadioButton>(R.id.rbHX0).text.toString())
        assertEquals("投注成功", bet(activity, "10"))
        // 990 shows that the two signs together make a single bet of 10.
        assertEquals(990.0, balance(), 0.001)
    }

    @Test
    fun markSixPagesTakeItemsWithoutRestrictionsAndMenusWithoutGroups() {
        val activity = openGame("hk6", "香港六合彩", "hk", "1")
        val options = listOf("鼠", "牛", "虎").map { GameData.GameOption(it, it) }
        // the group's first item has no restrictions; 中 needs at least 2 numbers, 不中 4
        val items = listOf(GameData.GameItem(name = "中"), GameData.GameItem(name = "中", restrictions = listOf(2), displayText = "赔率6"),
                GameData.GameItem(name = "中", restrictions = listOf(3), displayText = "赔率4"), GameData.GameItem(name = "不中", restrictions = listOf(4)))
        // two numbers of 中 kept from before
        val choices = hashMapOf("9@合肖@hxz2@中@6@@@72@2@hx@11" to arrayListOf(options[1], options[2]))
        // The 合肖 menu has group 72 with the items above, and the choices map brings in two signs
        // already picked under the group's key. validateSelection passes with those two.
        val heXiao = NumberFragment.newInstance(GameData.GameMenu("合肖", listOf(GameData.GameGroup(72, "合肖", "合肖", items)), "", options), choices)
        // This menu has an empty group list. Adding it, hiding it and calling refreshAdapters must
        // all complete without an exception.
        val noGroups = GameItemTwoFragment.newInstance(GameData.GameMenu("生肖", emptyList(), "", options), choices)
        activity.supportFragmentManager.beginTransaction().add(R.id.gameContent, heXiao).add(R.id.gameContent, noGroups).commitNow()
        assertTrue(heXiao.validateSelection())
        idleUntil { visibleTexts(activity).contains("鼠") }
        click(activity, "鼠")
        // 鼠 plus the two kept signs makes three, so the label takes the item with restriction 3
        // and shows 赔率4.
        assertEquals("合肖中\n赔率4", heXiao.view!!.findViewById<RadioButton>(R.id.rbHX0).text.toString())
        activity.supportFragmentManager.beginTransaction().hide(noGroups).commitNow()
        noGroups.refreshAdapters()
    }

    @Test
    fun drawerSwitchesGame() {
        val activity = openGame("cqssc", "重庆时时彩", "ssc", "大")
        val drawer = activity.findViewById<DrawerLayout>(R.id.mDrawerLayout)
        var state = DrawerLayout.STATE_IDLE
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                state = newState
            }
        })
        // The switch button starts opening the drawer, which first reports a settling state.
        click(activity, "切换彩种")
        assertEquals(DrawerLayout.STATE_SETTLING, state)
        // the slide is drawn frame by frame, which Robolectric does not do: let it end at once
        drawer.openDrawer(GravityCompat.END, false)
        // The game list in the drawer loads asynchronously, so the test waits for 江苏快3 to appear.
        idleUntil { visibleTexts(activity).contains("江苏快3") }
        click(activity, "江苏快3")
        idleUntil { visibleTexts(activity).contains("三军") }
        // Picking 江苏快3 in the drawer switches the game inside this same activity, which then shows
        // the k3 name and menus.
        assertEquals("江苏快3", activity.findViewById<TextView>(R.id.tvGameName).text.toString())
        assertTrue(visibleTexts(activity).containsAll(listOf("三军", "二同号", "三同号")))
    }

    @Test
    fun aTapOnTheLastResultOpensThatGamesDrawHistory() {
        val activity = openGame("xyft", "幸运飞艇", "pk", "冠军")
        // Tapping the last result starts LotteryHistoryActivity with the current game code, xyft,
        // in extra_type.
        activity.findViewById<View>(R.id.tvLastResult).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LotteryHistoryActivity::class.java.name, intent.component!!.className)
        assertEquals("xyft", intent.getStringExtra("extra_type"))
    }
}
