/*
 * Placeholder, not the program's screen: the real LotteryHistoryFragment (src/main/java/.../module/lotteryhistory/LotteryHistoryFragment.kt) joins the build with
 * another ttzclib issue. Until then this holds the members the ttzc game screens call, so that they compile and
 * the intents they start can be tested. Drop this file and its line in the pom's "ttzclib game" block when the
 * real one joins.
 */
package com.talviren.ttzclib.module.lotteryhistory

import com.talviren.commonlib.base.BaseFragment

class LotteryHistoryFragment : BaseFragment()
