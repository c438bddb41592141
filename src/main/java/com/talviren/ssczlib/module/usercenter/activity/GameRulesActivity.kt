/*
 * Shows a static rules layout with no logic of its own; other screens open it through
 * Launcher.start with a plain explicit intent.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ssczlib.R

/**
 * 游戏规则（静态说明）
 */
class GameRulesActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, GameRulesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_game_rules)
    }
}
