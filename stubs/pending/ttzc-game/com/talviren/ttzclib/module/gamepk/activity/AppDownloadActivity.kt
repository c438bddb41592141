/*
 * Placeholder, not the program's screen: the real AppDownloadActivity (src/main/java/.../module/gamepk/activity/AppDownloadActivity.kt) joins the build with
 * another ttzclib issue. Until then this holds the members the ttzc game screens call, so that they compile and
 * the intents they start can be tested. Drop this file and its line in the pom's "ttzclib game" block when the
 * real one joins.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import com.talviren.commonlib.base.BaseActivity

class AppDownloadActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, url: String) {
            context.startActivity(Intent(context, AppDownloadActivity::class.java).putExtra("extra_url", url))
        }
    }
}
