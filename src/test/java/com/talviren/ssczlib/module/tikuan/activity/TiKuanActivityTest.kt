/*
 * Tests TiKuanActivity, the withdrawal screen: adding and deleting bank cards through its dialogs,
 * withdrawing with the withdrawal password, and which dialogs survive recreation. setUp logs in
 * demo01 and resets BankListDialog.selectedIndex, a class-level value that would otherwise carry
 * one test's pick into the next. open() waits until the balance and the cards are bound. Results
 * are then read back from SsczMoneyRoutes.cards and SsczState. The h1000dp qualifier gives a tall
 * screen so that all card rows are laid out and their holders can be found.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.dialog
import com.talviren.ssczlib.module.startLoggedIn
import com.talviren.ssczlib.module.tikuan.confirm.AddBankCardDialog
import com.talviren.ssczlib.module.tikuan.confirm.BankListDialog
import com.talviren.ssczlib.module.tikuan.confirm.ConfirmDialogFragment
import com.talviren.ssczlib.module.tikuan.confirm.InputPwdDialog
import com.talviren.ssczlib.module.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.SsczMoneyRoutes
import standin.SsczState
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class TiKuanActivityTest {

    @Before
    fun setUp() {
        startLoggedIn()
        BankListDialog.selectedIndex = 0
    }

    private fun open(): TiKuanActivity {
        val activity = Robolectric.buildActivity(TiKuanActivity::class.java).setup().get()
        // 6222020200112233 is the card that the delete tests remove, so its presence shows the
        // list is fully bound.
        assertTrue(idleUntil { visibleTexts(activity).containsAll(listOf("1000.0", "中国农业银行", "6222020200112233")) })
        return activity
    }

    /**
     * Only texts inside the card list count, so a number typed into a dialog cannot satisfy the
     * check.
     */
    private fun cardsShown(activity: TiKuanActivity) = visibleTexts(activity.findViewById<RecyclerView>(R.id.rvCards))

    /** Opens the add-card dialog and picks the bank at [position] of its bank list. */
    private fun pickBank(activity: TiKuanActivity, position: Int): AddBankCardDialog {
        activity.window.decorView.withText("+ 添加银行卡")!!.performClick()
        val add = activity.dialog<AddBankCardDialog>()
        add.view!!.findViewById<View>(R.id.tvBank).performClick()
        // The bank list is opened from the add-card dialog, so it is looked up with add passed in.
        val list = activity.dialog<BankListDialog>(add).view!!.findViewById<RecyclerView>(R.id.rvBankList)
        // Rows bind after the bank list loads; the click waits until a holder exists at that
        // position.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return add
    }

    @Test
    fun addsACardOfAnotherBank() {
        val activity = open()
        // Position 4 is the bank that reveals the free-text field rlOtherBank.
        val add = pickBank(activity, 4)
        val view = add.view!!
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rlOtherBank).visibility)
        view.findViewById<EditText>(R.id.tvKaiHuBank).setText("浦发银行")
        view.findViewById<EditText>(R.id.draw_money_tv_name_people).setText("张三")
        view.findViewById<EditText>(R.id.draw_money_card_number).setText("6217000011112222")
        view.withText("确定")!!.performClick()
        assertTrue(idleUntil { cardsShown(activity).contains("6217000011112222") })
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast())
        // The new card is last in the stored list and keeps the typed bank name.
        assertEquals("浦发银行", SsczMoneyRoutes.cards.getValue("demo01").last().bankName)
    }

    @Test
    fun deletesACardAfterConfirming() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rvCards)
        // Row 2 is the 中国工商银行 card 6222020200112233.
        list.findViewHolderForAdapterPosition(2)!!.itemView.withText("删除")!!.performClick()
        val confirm = activity.dialog<ConfirmDialogFragment>()
        assertTrue(visibleTexts(confirm.view!!).contains("确认删除当前中国工商银行提款银行卡信息?"))
        confirm.view!!.withText("确定")!!.performClick()
        assertTrue(idleUntil { !cardsShown(activity).contains("6222020200112233") })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // demo01 had two cards; only card id 1 is left.
        assertEquals(listOf(1), SsczMoneyRoutes.cards.getValue("demo01").map { it.id })
    }

    @Test
    fun withdrawsWithThePasswordAndRefusesAWrongOne() {
        val activity = open()
        activity.findViewById<EditText>(R.id.etJine).setText("200")
        // Wrong password first, then the right one; etJine stays at 200 for both tries.
        for (pwd in listOf("123456", "666666")) {
            activity.findViewById<View>(R.id.btnTiKuan).performClick()
            val dialog = activity.dialog<InputPwdDialog>()
            dialog.view!!.findViewById<EditText>(R.id.pivPwd).setText(pwd)
            dialog.view!!.withText("确定")!!.performClick()
            // The dialog closes after each submit, whether or not the password was accepted.
            assertTrue(idleUntil { dialog.dialog == null || !dialog.dialog!!.isShowing })
            if (pwd == "123456") assertEquals("提款密码错误", ShadowToast.getTextOfLatestToast())
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // Only the correct try debits: 1000 - 200 = 800, so the wrong one took nothing.
        assertEquals(800.0, SsczState.accounts.getValue("demo01").balance, 0.0)
        val record = SsczState.withdraws.last()
        // The money goes to the selected 中国农业银行 card ending 5678.
        assertEquals(200.0 to "提款至 中国农业银行 尾号5678", record.price to record.result)
    }

    @Test
    fun deletingTheSelectedCardLeavesTheOtherSelectedForTheWithdrawal() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.rvCards)
        // Selects the card that is about to be deleted.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The selection click rebinds the rows, so the holder is fetched again before use.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(2) != null })
        list.findViewHolderForAdapterPosition(2)!!.itemView.withText("删除")!!.performClick()
        activity.dialog<ConfirmDialogFragment>().view!!.withText("确定")!!.performClick()
        assertTrue(idleUntil { !cardsShown(activity).contains("6222020200112233") && list.findViewHolderForAdapterPosition(1) != null })
        val check = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.ivCheckBox)
        // icon_chenbox marks the selected row; row 1 now holds the remaining card and must carry
        // the mark.
        assertEquals(R.drawable.icon_chenbox, shadowOf(check.drawable).createdFromResId)

        activity.findViewById<EditText>(R.id.etJine).setText("100")
        activity.findViewById<View>(R.id.btnTiKuan).performClick()
        val dialog = activity.dialog<InputPwdDialog>()
        dialog.view!!.findViewById<EditText>(R.id.pivPwd).setText("666666")
        val before = SsczState.withdraws.size
        dialog.view!!.withText("确定")!!.performClick()
        assertTrue(idleUntil { SsczState.withdraws.size > before })
        // The withdrawal goes to the remaining card ending 5678, not to the deleted one.
        assertEquals("提款至 中国农业银行 尾号5678", SsczState.withdraws.last().result)
    }

    @Test
    fun dialogsShownWhileTheScreenTurns() {
        val controller = Robolectric.buildActivity(TiKuanActivity::class.java).setup()
        var activity = controller.get()
        // True once the given activity's card list has bound a third row.
        fun rows(a: TiKuanActivity) = idleUntil { a.findViewById<RecyclerView>(R.id.rvCards).findViewHolderForAdapterPosition(2) != null }
        assertTrue(rows(activity))
        // the password dialog keeps its amount and card
        activity.findViewById<EditText>(R.id.etJine).setText("200")
        activity.findViewById<View>(R.id.btnTiKuan).performClick()
        activity.dialog<InputPwdDialog>()
        // recreate() tears the activity down and rebuilds it as a rotation would; the password
        // dialog must come back on the new instance.
        activity = controller.recreate().get()
        val pwd = activity.dialog<InputPwdDialog>()
        pwd.view!!.findViewById<EditText>(R.id.pivPwd).setText("666666")
        pwd.view!!.withText("确定")!!.performClick()
        // A balance of 800 shows that the restored dialog still submitted 200 to the selected
        // card.
        assertTrue(idleUntil { SsczState.accounts.getValue("demo01").balance == 800.0 })

        // the delete question and the add-card dialogs close; asked again, they work
        assertTrue(rows(activity))
        activity.findViewById<RecyclerView>(R.id.rvCards).findViewHolderForAdapterPosition(2)!!.itemView.withText("删除")!!.performClick()
        // Opens the delete question, then the add-card dialog and its bank list, all before
        // recreation.
        activity.dialog<ConfirmDialogFragment>()
        activity.window.decorView.withText("+ 添加银行卡")!!.performClick()
        activity.dialog<AddBankCardDialog>().view!!.findViewById<View>(R.id.tvBank).performClick()
        // After recreation these dialogs are not expected back; the same clicks must open fresh
        // ones that work.
        activity = controller.recreate().get()
        assertTrue(rows(activity))
        activity.findViewById<RecyclerView>(R.id.rvCards).findViewHolderForAdapterPosition(2)!!.itemView.withText("删除")!!.performClick()
        activity.dialog<ConfirmDialogFragment>().view!!.withText("确定")!!.performClick()
        // demo01 started with two cards, so one left means this delete reached the server.
        assertTrue(idleUntil { SsczMoneyRoutes.cards.getValue("demo01").size == 1 })
        val add = pickBank(activity, 1)
        // The chosen row's name must match configHolder.banks[1], the bank list held by
        // TiKuanActivity.
        assertTrue(visibleTexts(add.view!!).contains(TiKuanActivity.configHolder.banks[1].bankName))
    }
}
