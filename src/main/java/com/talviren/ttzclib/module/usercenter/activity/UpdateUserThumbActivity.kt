/*
 * Shows a four-column grid of avatar addresses fetched from UserApi and, when one is tapped, asks
 * the server to make it the user's avatar. onCreate wires the grid and its click listener, then
 * requests the list. The answer is added to the same thumbs list the adapter holds, so
 * notifyDataSetChanged is enough to show it. Both requests go through the shared scheduler
 * transformer and are bound to the activity until it is destroyed. A successful upload stores the
 * address in AccountManager and closes the screen.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.weight.recycler.OnItemClickListener
import com.talviren.commonlib.weight.recycler.RecyclerViewHelper
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserApi
import com.talviren.ttzclib.module.account.AccountManager
import com.talviren.ttzclib.module.usercenter.adapter.UserThumbAdapter
import com.talviren.ttzclib.network.HttpObserver
import com.talviren.ttzclib.network.RetrofitClient
import kotlinx.android.synthetic.main.t_activity_update_thumb.*

/**
 * 更换头像: a tap on an avatar uploads it.
 */
class UpdateUserThumbActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpdateUserThumbActivity::class.java))
        }
    }

    // One UserApi instance serves both the list request and the upload.
    private val api = RetrofitClient.create(UserApi::class.java)
    // Held by reference by the adapter, so grid positions index straight into this list.
    private val thumbs = ArrayList<String>()
    private lateinit var adapter: UserThumbAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.t_activity_update_thumb)
        adapter = UserThumbAdapter(this, thumbs)
        rvThumbs.layoutManager = GridLayoutManager(this, 4)
        rvThumbs.adapter = adapter
        RecyclerViewHelper.attach(rvThumbs).setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                // The grid is backed by thumbs, so the tapped position picks the same entry that
                // is shown.
                upload(thumbs[position])
            }
        })
        api.getAvatars()
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<ArrayList<String>>(this) {
                override fun onSuccess(data: ArrayList<String>) {
                    // Appends rather than replaces; the list request is made once, from onCreate.
                    thumbs.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    private fun upload(thumb: String) {
        api.uploadThumb(thumb)
            .compose(RxTransformers.applySchedulers())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : HttpObserver<Any>(this) {
                override fun onSuccess(data: Any) {
                    // The new avatar is stored locally only after the server has accepted it.
                    AccountManager.thumb = thumb
                    "头像修改成功".showToast()
                    finish()
                }
            })
    }
}
