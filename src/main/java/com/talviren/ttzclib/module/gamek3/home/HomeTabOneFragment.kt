/*
 * Shows the response's qipai games in a two-column grid and opens QipaiWebActivity for a result
 * when any of them is tapped. When the view is created it reads the cached home JSON, falls back
 * to a bundled asset if that is empty, parses it with Gson and passes it to refresh. refresh
 * replaces the contents of lotteryList in place, so the adapter that shares that list sees the new
 * items. A result that comes back with the request code is passed on to the parent fragment.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.talviren.commonlib.util.logError
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.gamek3.adapter.HomeLotteryAdapter
import com.talviren.ttzclib.module.gamek3.data.LotteryConfig
import com.talviren.ttzclib.module.gamepk.activity.QipaiWebActivity
import kotlinx.android.synthetic.main.fragment_home_tab_one.*

class HomeTabOneFragment : BaseHomeFragment() {
    // This list is shared by reference with qipaiAdapter, so refresh must change its contents and
    // never assign a new list.
    private val lotteryList = ArrayList<K3HomeResponce.LotteryBean>()

    // A refresh call made before onViewCreated throws UninitializedPropertyAccessException,
    // because refresh notifies this adapter.
    lateinit var qipaiAdapter: HomeLotteryAdapter


    companion object {
        /**
         * Request code used to start the web activity; onActivityResult acts only on results that
         * carry it.
         */
        private val LOGOUT_REQUEST_CODE = 10000
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerViewGameQP.isNestedScrollingEnabled = false

        // Views are set up only while a context is present; without one qipaiAdapter stays
        // uninitialized and any access to it throws.
        context?.also { context ->
            recyclerViewGameQP.layoutManager = GridLayoutManager(context, 2)
            qipaiAdapter = HomeLotteryAdapter(context, lotteryList)
            recyclerViewGameQP.adapter = qipaiAdapter
            qipaiAdapter.setOnLotteryClickListener(HomeItemClickListener(context, this))
            // The cached response takes priority; the asset file is read only when the cache
            // returns an empty value.
            var json = CacheUtils.read(activity, LotteryConfig.homeDataKey)
            if (TextUtils.isEmpty(json)) {
                this.context?.also {
                    json = LotteryConfig.readAssetText("home_cache.json", it)
                }
            }
            // Both sources may be empty, and parsing is then skipped. Any parse exception is
            // caught, so bad cached data cannot abort view creation. The parsed games fill the grid.
            if (!TextUtils.isEmpty(json)) {
                try { // 将保存的数据转为对象
                    val response = Gson().fromJson(json, K3HomeResponce::class.java)
                    refresh(response)
                } catch (e: Exception) {
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refresh(value: K3HomeResponce) {
        logError("======HomeTabFragmentOne=refresh==")
        // A null qipai list returns early and leaves the current grid as it is instead of clearing
        // it.
        val games = value.qipai ?: return
        lotteryList.clear()
        lotteryList.addAll(games)
        qipaiAdapter.notifyDataSetChanged()
    }


    // The listener keeps a reference to the fragment so the launch goes through the fragment's
    // startActivityForResult, which sends the result back to this fragment's onActivityResult.
    class HomeItemClickListener(private val context: Context, private val fragment: HomeTabOneFragment) :
        HomeLotteryAdapter.OnLotteryClickListener {

        /**
         * Every item opens the same activity, and neither the tapped item nor its position is
         * used.
         */
        override fun onItemClick(item: K3HomeResponce.LotteryBean, position: Int) {
            // 跳转
            fragment.startActivityForResult(
                    Intent(context, QipaiWebActivity::class.java),
                    LOGOUT_REQUEST_CODE)


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (LOGOUT_REQUEST_CODE == requestCode) {
            logError("===2222222 执行登出====onActivityResult == $requestCode")
            // The game logout call sits in the parent's onActivityResult, which the child's result never reaches.
            parentFragment?.onActivityResult(requestCode, resultCode, data)
        }

    }
}
