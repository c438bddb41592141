/*
 * Placeholder, not the program's screen: the real HomeActivity (src/main/java/.../module/gamek3/activity/
 * HomeActivity.kt) joins the build with issue 10. Until then this holds its start(), copied unchanged,
 * so that network/HttpObserver compiles and the intent it starts can be tested. Drop this file and its
 * line in the pom's ttzclib block when the real one joins.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.content.Context
import android.content.Intent
import com.talviren.commonlib.base.BaseActivity

class HomeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the existing task so this activity becomes its root.
            // NEW_TASK also allows a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
