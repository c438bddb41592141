/*
 * Lists one member's activity posts: the memberId from the arguments is sent to the circle dynamic
 * endpoint, and the returned list is shown with CircleDynamicAdapter.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.CircleDynamicAdapter
import com.example.asus.jiangsu.http.showList
import kotlinx.android.synthetic.main.jiangsu_fragment_list.view.*

/**
 * 木友详情：他的动态
 */
class CircleTab0Fragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! requires the fragment to be made through newInstance; a null memberId is
        // sent as an empty string by showList.
        showList(view.rvList, "jiangsu/circle/dynamic", mapOf("memberId" to arguments!!.getString("memberId")), ::CircleDynamicAdapter)
    }

    companion object {
        fun newInstance(memberId: String?): Fragment {
            return CircleTab0Fragment().apply { arguments = Bundle().apply { putString("memberId", memberId) } }
        }
    }
}
