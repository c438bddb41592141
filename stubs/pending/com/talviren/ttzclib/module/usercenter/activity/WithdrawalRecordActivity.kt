/*
 * Placeholder, not the program's screen: the real WithdrawalRecordActivity (src/main/java/.../module/
 * usercenter/activity/WithdrawalRecordActivity.kt) joins the build with issue 8. Until then this empty
 * screen lets DrawMoneyActivity open it after a withdrawal. Drop this file and its line in the pom's
 * ttzclib money block when the real one joins.
 */
package com.talviren.ttzclib.module.usercenter.activity

import com.talviren.commonlib.base.BaseActivity

class WithdrawalRecordActivity : BaseActivity()
