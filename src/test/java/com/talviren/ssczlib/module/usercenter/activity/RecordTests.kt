package com.talviren.ssczlib.module.usercenter.activity

import android.app.Activity
import android.widget.TextView
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ssczlib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import standin.idleUntil
import standin.visibleTexts

/** Waits until the screen shows [texts]; fails with what it shows. */
fun Activity.waitFor(vararg texts: String) {
    // The wait's own result is ignored. The assertion repeats the check so that a failure lists
    // what is shown.
    idleUntil { visibleTexts(this).containsAll(texts.toList()) }
    assertTrue(visibleTexts(this).toString(), visibleTexts(this).containsAll(texts.toList()))
}

/** Taps the ellipsized [id] text of list row [row] and returns the text of the dialog it opens. */
fun Activity.tapLongText(row: Int, id: Int): String {
    // getChildAt counts only laid-out rows, so [row] is a list position only while the list sits
    // at its top.
    val view = findViewById<CustomRefreshView>(R.id.crvContent).recyclerView.getChildAt(row).findViewById<TextView>(id)
    // The text's first line must be ellipsized. Otherwise the dialog would show nothing more than
    // the row.
    assertTrue(idleUntil { view.layout != null && view.layout.getEllipsisCount(0) > 0 })
    view.performClick()
    assertTrue(idleUntil { ShadowDialog.getLatestDialog() is CommonDialog })
    return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.clDialogMessage).text.toString()
}
