/*
 * Checks that a withdrawal with no bank card shows TipDialog asking for a card, and that 确定
 * dismisses it. demo01's cards are cleared in SsczMoneyRoutes before the activity is built, so the
 * list it loads is empty when btnTiKuan is pressed.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.view.View
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.dialog
import com.talviren.ssczlib.module.startLoggedIn
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.withText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.SsczMoneyRoutes
import standin.idleUntil
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class TipDialogTest {

    @Test
    fun withdrawingWithoutACardShowsTheTipUntilConfirmed() {
        startLoggedIn()
        SsczMoneyRoutes.cards.getValue("demo01").clear()
        val activity = Robolectric.buildActivity(TiKuanActivity::class.java).setup().get()
        // Waiting for the balance ensures the empty card list has also loaded before the click.
        assertTrue(idleUntil { visibleTexts(activity).contains("1000.0") })
        activity.findViewById<View>(R.id.btnTiKuan).performClick()
        val tip = activity.dialog<TipDialog>()
        assertTrue(visibleTexts(tip.view!!).contains("请先添加提款银行卡"))
        tip.view!!.withText("确定")!!.performClick()
        // The fragment's dialog is null once dismissed.
        assertTrue(idleUntil { tip.dialog == null })
    }
}
