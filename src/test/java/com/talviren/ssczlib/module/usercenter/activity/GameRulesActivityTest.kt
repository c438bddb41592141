/*
 * Opens GameRulesActivity from the intent its start() builds and checks that the title and a rules
 * heading for each of five games are shown. All visible texts are joined into one string, so a
 * heading can be found inside a longer text.
 */
package com.talviren.ssczlib.module.usercenter.activity

import com.talviren.ssczlib.host
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.visibleTexts

@RunWith(RobolectricTestRunner::class)
class GameRulesActivityTest {

    @Test
    fun showsTheRulesOfEachGame() {
        val app = host()
        GameRulesActivity.start(app)
        val activity = Robolectric.buildActivity(GameRulesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val texts = visibleTexts(activity).joinToString()
        assertTrue(texts.contains("游戏规则"))
        // 【北京赛车 is matched without a closing bracket, so a heading that goes on after the name
        // still passes.
        listOf("【时时彩】", "【北京赛车", "【六合彩】", "【快3】", "【幸运28】").forEach { assertTrue(it, texts.contains(it)) }
    }
}
