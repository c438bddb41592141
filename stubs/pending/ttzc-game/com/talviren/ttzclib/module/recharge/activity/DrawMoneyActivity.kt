/*
 * Placeholder, not the program's screen: the real DrawMoneyActivity (src/main/java/.../module/recharge/activity/DrawMoneyActivity.java) joins the build with
 * another ttzclib issue. Until then this holds the members the ttzc game screens call, so that they compile and
 * the intents they start can be tested. Drop this file and its line in the pom's "ttzclib game" block when the
 * real one joins.
 */
package com.talviren.ttzclib.module.recharge.activity

import android.content.Context
import android.content.Intent
import com.talviren.commonlib.base.BaseActivity

class DrawMoneyActivity : BaseActivity()
