/*
 * One list of the circle page, chosen by the position argument: each position calls showList with
 * its own endpoint and row adapter and no extra parameters.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import com.example.asus.jiangsu.adapter.CircleDynamicAdapter
import com.example.asus.jiangsu.adapter.DemandListAdapter
import com.example.asus.jiangsu.adapter.HomeCircleAdapter
import com.example.asus.jiangsu.http.showList
import kotlinx.android.synthetic.main.jiangsu_fragment_list.view.*

/**
 * 木友圈的三个列表：0 最新动态，1 供求，2 木友
 */
class CircleTabFragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position 0 gives the latest activity and 1 supply/demand; any other value, not only 2,
        // gives the member list.
        when (arguments!!.getInt("position")) {
            0 -> showList(view.rvList, "jiangsu/circle/dynamic", emptyMap(), ::CircleDynamicAdapter)
            1 -> showList(view.rvList, "jiangsu/demand", emptyMap(), ::DemandListAdapter)
            else -> showList(view.rvList, "jiangsu/members", emptyMap(), ::HomeCircleAdapter)
        }
    }

    companion object {
        /**
         * The position is kept in the arguments Bundle, so the fragment still has it when the
         * system recreates it.
         */
        fun newInstance(position: Int): Fragment {
            return CircleTabFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
        }
    }
}
