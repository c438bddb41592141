/*
 * Opens the lottery history screen. start puts the game string under extra_type, and onCreate
 * inflates the layout and hides lotteryHistoryTitle.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ssczlib.R
import kotlinx.android.synthetic.main.s_activity_lottery_history.*

class LotteryHistoryActivity : BaseActivity() {
    companion object LotteryHistoryCompanion {
        fun start(context: Context, game: String) {
            context.startActivity(Intent(context, LotteryHistoryActivity::class.java).also {
                it.putExtra("extra_type", game)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_lottery_history)
        // GONE also removes the title's space from the layout, unlike INVISIBLE.
        lotteryHistoryTitle.visibility = View.GONE
    }

}
