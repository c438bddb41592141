/*
 * Shows one news list: the type argument set by newInstance is sent as the type parameter to the
 * news endpoint, and the rows use NewsAdapter.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.NewsAdapter
import com.example.asus.jiangsu.http.showList
import kotlinx.android.synthetic.main.jiangsu_fragment_list.view.*

/**
 * 资讯列表，type："0" 全部，"1".."4" 各栏目
 */
class NewsTabFragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The type is passed through unchanged; a missing type key is sent as an empty string by
        // showList.
        showList(view.rvList, "jiangsu/news", mapOf("type" to arguments!!.getString("type")), ::NewsAdapter)
    }

    companion object {
        fun newInstance(type: String): NewsTabFragment {
            return NewsTabFragment().apply { arguments = Bundle().apply { putString("type", type) } }
        }
    }
}
