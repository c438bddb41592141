/*
 * Drives MessageDialog over a GameRulesActivity and checks which messages end up marked read in
 * SsczState. Before each test, setUp starts the app state and logs in as demo01. show() opens the
 * dialog and asserts that it starts on page 1 of 2. Each test then either confirms through both
 * pages or closes on the first. read() lists the ids whose read flag is set, so the tests can
 * compare against exact lists.
 */
package com.talviren.ssczlib.module.game.data

import android.view.View
import com.talviren.ssczlib.R
import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.module.usercenter.activity.GameRulesActivity
import com.talviren.ssczlib.startSscz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.SsczState
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {

    @Before
    fun setUp() {
        startSscz()
        loginAs("demo01")
    }

    private fun show(): android.app.Dialog {
        val activity = Robolectric.buildActivity(GameRulesActivity::class.java).setup().get()
        MessageDialog(activity).loadMessages()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val texts = visibleTexts(dialog.window!!.decorView)
        // '1/2' and the '下一条' label show that two messages are paged, so btnConfirm advances here
        // instead of closing.
        assertTrue(texts.toString(), texts.containsAll(listOf("本周三凌晨 2:00-4:00 系统维护。", "1/2", "下一条")))
        return dialog
    }

    /**
     * Order follows SsczState.messages, and the tests compare whole lists, so a change in that
     * order breaks them.
     */
    private fun read() = SsczState.messages.filter { it.read }.map { it.id }

    @Test
    fun confirmingTheLastPageMarksAllRead() {
        val dialog = show()
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // The condition holds at once; it only gives queued UI work a turn before the second page
        // is read.
        idleUntil { true }
        val texts = visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("您的 500 元充值已到账。", "2/2", "确定")))
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertFalse(dialog.isShowing)
        // Id 3 is read even when only page one was seen (see the close test), so the two pages are
        // ids 1 and 2.
        assertTrue(idleUntil { read() == listOf(1, 2, 3) })
    }

    @Test
    fun closingMarksOnlyThePagesShown() {
        val dialog = show()
        dialog.findViewById<View>(R.id.ivClose).performClick()
        assertFalse(dialog.isShowing)
        // Closing on page one marks only id 1; 3 was read already and 2, never shown, stays
        // unread.
        assertTrue(idleUntil { read() == listOf(1, 3) })
    }
}
