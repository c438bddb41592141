/*
 * Checks the setVisible extension: false gives GONE rather than INVISIBLE, and true gives VISIBLE.
 */
package com.talviren.commonlib.util

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewTest {

    @Test
    fun setVisibleShowsAndHides() {
        val view = View(RuntimeEnvironment.getApplication())
        view.setVisible(false)
        assertEquals(View.GONE, view.visibility)
        view.setVisible(true)
        assertEquals(View.VISIBLE, view.visibility)
    }
}
