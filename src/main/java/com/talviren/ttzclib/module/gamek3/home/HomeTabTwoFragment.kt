/*
 * Splits a home response across two grids. One grid holds the K3-type games; the other holds all
 * other lotteries, headed by a promotion entry built from the response's publicity data. refresh
 * rebuilds both backing lists in place and notifies their adapters, then reports the summed height
 * of four views to the callback. Tapping the first grid's head item opens the promotion screen or
 * the login screen depending on login state; every other tap starts GameK3Activity with the item's
 * id, type and title.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.extension.ExtensionActivity
import com.talviren.ttzclib.module.gamek3.activity.GameK3Activity
import com.talviren.ttzclib.module.gamek3.adapter.HomeLotteryAdapter
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity
import kotlinx.android.synthetic.main.fragment_home_tab_two.*

class HomeTabTwoFragment : BaseHomeFragment() {
    // Backs gameAdapter; after a refresh that applies, index 0 holds the publicity entry, and the
    // click handler relies on that position.
    private val gameList = ArrayList<K3HomeResponce.LotteryBean>()
    private val k3GameList = ArrayList<K3HomeResponce.LotteryBean>()

    // Both adapters are set only in onViewCreated when a context exists; a refresh call before
    // that throws when it notifies them.
    lateinit var gameAdapter: HomeLotteryAdapter
    lateinit var k3GameAdapter: HomeLotteryAdapter


    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
        }

        context?.let {
            recyclerViewGame1.layoutManager = GridLayoutManager(it, 2)
            gameAdapter = HomeLotteryAdapter(it, gameList, true)
            recyclerViewGame1.adapter = gameAdapter
            gameAdapter.setOnLotteryClickListener(object : HomeLotteryAdapter.OnLotteryClickListener {
                override fun onItemClick(item: K3HomeResponce.LotteryBean, position: Int) {
                    // Position 0 is the entry made by toLotteryBean, which copies only thumb, info
                    // and title, so it is routed by login state instead of being started as a
                    // game.
                    context?.let { ctx ->
                        if (position == 0) { // 推广奖励
                            if (AccountManager.isLoggedIn()) {
                                // 已经登录，进入推广码界面
                                ctx.startActivity(Intent(ctx, ExtensionActivity::class.java))
                            } else {
                                // 没有登录，进入登录界面
                                LoginActivity.start(ctx)
                            }
                        } else {
                            GameK3Activity.start(ctx, item.id, item.type, item.title)
                        }
                    }
                }

            })
            recyclerViewGame1.isNestedScrollingEnabled = false
            recyclerViewGameK3.layoutManager = GridLayoutManager(it, 2)
            k3GameAdapter = HomeLotteryAdapter(it, k3GameList)
            recyclerViewGameK3.adapter = k3GameAdapter
            k3GameAdapter.setOnLotteryClickListener(object : HomeLotteryAdapter.OnLotteryClickListener {
                override fun onItemClick(item: K3HomeResponce.LotteryBean, position: Int) {
                    context?.let { ctx ->
                        GameK3Activity.start(ctx, item.id, item.type, item.title)
                    }
                }

            })
            recyclerViewGameK3.isNestedScrollingEnabled = false
            
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun refresh(value: K3HomeResponce) {
        // An empty lottery list returns without changes and leaves both lists, including the
        // publicity entry, as they were.
        if (value.lottery.size > 0) {
            gameList.clear()
            gameList.add(toLotteryBean(value.publicity))
            k3GameList.clear()

            // Each type is compared as a string with LotteryConfig.typeK3, and the order is kept.
            // For example, five lotteries with two matching give k3GameList two items and gameList
            // four: the publicity entry plus the three others.
            value.lottery.forEach { bean ->
                if (bean.type.toString() == LotteryConfig.typeK3) {
                    k3GameList.add(bean)
                } else {
                    gameList.add(bean)
                }
            }
            
            gameAdapter.notifyDataSetChanged()
            k3GameAdapter.notifyDataSetChanged()
            // Posting reads the heights later on the UI thread rather than straight after
            // notifyDataSetChanged. Nothing is reported when callback is null.
            recyclerViewGameK3.post{
                callback?.also {
                    it.onHeightMeasured(ll01.height + ll02.height + recyclerViewGameK3.height + recyclerViewGame1.height)
                }
            }
        }
    }

    // Only thumb, info and title are copied; the other LotteryBean fields keep whatever values its
    // constructor gives them.
    private fun toLotteryBean(publicity: K3HomeResponce.PublicityBean): K3HomeResponce.LotteryBean {
        val bean = K3HomeResponce.LotteryBean()
        with(bean) {
            thumb = publicity.thumb
            info = publicity.info
            title = publicity.title
        }
        return bean
    }
}
