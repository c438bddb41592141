/*
 * Third home tab: it inflates its layout and, when a context is present, gives recyclerViewGame a
 * vertical LinearLayoutManager. It attaches no adapter and keeps no data. Its refresh only logs,
 * so a response passed to it changes nothing on screen.
 */
package com.talviren.ttzclib.module.gamek3.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.util.logError
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import kotlinx.android.synthetic.main.fragment_home_tab_three.*

class HomeTabThreeFragment : BaseHomeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the RecyclerView is left with no layout manager.
        context?.also {
            recyclerViewGame.layoutManager = LinearLayoutManager(it)

        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refresh(value: K3HomeResponce) {
        logError("======HomeTabFragmentThree=refresh==")
    }
}
