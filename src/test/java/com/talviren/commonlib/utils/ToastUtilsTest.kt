/*
 * Checks that showShort and showLong each put up a toast with the given text and the matching
 * Toast duration, read back through ShadowToast.
 */
package com.talviren.commonlib.utils

import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastUtilsTest {

    @Test
    fun showsTheTextForItsDuration() {
        // ShadowToast reports only the latest toast, so each call is checked before the next one
        // is made.
        ToastUtils.showShort("登录成功")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        ToastUtils.showLong("网络异常")
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
