/*
 * Hosts four fragment pages in a pager and switches pages from a radio group: each checked tab id
 * maps to a page index, which becomes the pager's current item.
 */
package com.talviren.ttzclib.module.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.extension.adapter.ExtensionPagerAdapter
import com.talviren.ttzclib.module.gamek3.widge.NoTouchViewPager

/**代理管理Activity*/
class ExtensionActivity : BaseActivity() {

    companion object {
        /**
         * Launches this screen with an intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ExtensionActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extension)
        // Runs after setContentView, because initView looks up views in that layout.
        initView()
    }

    private fun initView() {

        val mAdapter = ExtensionPagerAdapter(supportFragmentManager)

        val vpExtension = findViewById<NoTouchViewPager>(R.id.vpExtension)
        vpExtension.adapter = mAdapter
        // A limit of 3 keeps up to three pages on either side of the current one. With four pages,
        // every fragment stays alive once it has been created, wherever the user is.
        vpExtension.offscreenPageLimit = 3

        findViewById<RadioGroup>(R.id.rgExtension).setOnCheckedChangeListener { _, checkedId ->
            val page = when (checkedId) {
                R.id.tab1 -> 0
                R.id.tab2 -> 1
                R.id.tab3 -> 2
                R.id.tab4 -> 3
                else -> null
            }
            // Any id other than the four tabs gives null, and the current page stays as it is.
            page?.let {
                vpExtension.currentItem = it
            }
        }
    }
}
