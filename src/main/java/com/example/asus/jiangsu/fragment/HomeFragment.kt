/*
 * Fills the home page with one GET to the home endpoint. The response holds three lists, and each
 * goes to its own RecyclerView with the matching adapter.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.DemandListAdapter
import com.example.asus.jiangsu.adapter.HomeCircleAdapter
import com.example.asus.jiangsu.adapter.NewsAdapter
import com.example.asus.jiangsu.http.AjaxOkgo
import com.example.asus.jiangsu.response.HomeResponse
import com.example.asus.jiangsu.utils.Const
import com.google.gson.Gson
import kotlinx.android.synthetic.main.jiangsu_fragment_home.view.*

/**
 * 首页：供求信息、木业资讯、首页木友圈
 */
class HomeFragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Context and views come from the view passed in, so the callback writes into the view
        // hierarchy this call created.
        val context = view.context
        object : AjaxOkgo(Const.baseUrl + "jiangsu/home", context) {
            override fun onSuccess(result: String) {
                val home = Gson().fromJson(result, HomeResponse::class.java)
                // The three sections appear together: nothing is shown until the whole response
                // has arrived and been parsed.
                view.rvDemand.adapter = DemandListAdapter(context, home.supplyDemandList)
                view.rvNews.adapter = NewsAdapter(context, home.woodInformationList)
                view.rvCircle.adapter = HomeCircleAdapter(context, home.memberList)
            }
        }.setShowErrorToast(true).get()
    }
}
