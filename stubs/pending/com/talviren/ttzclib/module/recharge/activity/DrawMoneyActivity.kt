/*
 * Placeholder, not the program's screen: the real DrawMoneyActivity (src/main/java/.../module/recharge/activity/
 * DrawMoneyActivity.java) joins the build with issue 9. Until then this holds its start(), so that the agent
 * centre (ExtensionMessageFragment's 提现) compiles and the intent it starts can be tested. Drop this file and
 * its line in the pom's ttzclib block when the real one joins.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.content.Context
import android.content.Intent
import com.talviren.commonlib.base.BaseActivity

class DrawMoneyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context!!.startActivity(Intent(context, DrawMoneyActivity::class.java))
        }
    }
}
