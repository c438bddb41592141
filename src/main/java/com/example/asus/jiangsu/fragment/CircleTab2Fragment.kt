/*
 * Shows a member's company profile text, passed in the arguments Bundle by newInstance and put
 * into tvProfile once the view exists.
 */
package com.example.asus.jiangsu.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import base.BaseFragment
import com.example.asus.jiangsu.R
import kotlinx.android.synthetic.main.jiangsu_fragment_profile.view.*

/**
 * 木友详情：企业简介
 */
class CircleTab2Fragment : BaseFragment() {

    override fun layoutID(): Int {
        return R.layout.jiangsu_fragment_profile
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null profile leaves the text empty; the arguments must be set, as newInstance does.
        view.tvProfile.text = arguments!!.getString("companyProfile")
    }

    companion object {
        fun newInstance(companyProfile: String?): Fragment {
            return CircleTab2Fragment().apply { arguments = Bundle().apply { putString("companyProfile", companyProfile) } }
        }
    }
}
