/*
 * Opens UserMessageActivity for the logged-in seeded user and expects every message title and body
 * on screen. It also opens the screen after a fresh login with no messages, where the empty text
 * 暂无消息 is expected.
 */
package com.talviren.ssczlib.module.usercenter.activity

import com.talviren.ssczlib.loginAs
import com.talviren.ssczlib.loginFresh
import com.talviren.ssczlib.open
import com.talviren.ssczlib.startSscz
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserMessageActivityTest {

    @Before
    fun setUp() = startSscz()

    @Test
    fun listsTheMessages() {
        loginAs()
        open(UserMessageActivity::class.java) { UserMessageActivity.start(it) }
                .waitFor("欢迎", "欢迎加入，祝您游戏愉快！", "充值到账", "您的 500 元充值已到账。", "系统维护通知")
    }

    @Test
    fun noMessagesShowTheEmptyText() {
        loginFresh()
        open(UserMessageActivity::class.java) { UserMessageActivity.start(it) }.waitFor("暂无消息")
    }
}
