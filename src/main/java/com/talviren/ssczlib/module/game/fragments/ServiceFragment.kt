/*
 * Displays the static s_fragment_service layout; no data is bound, and the lifecycle overrides
 * only call through to BaseFragment.
 */
package com.talviren.ssczlib.module.game.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ssczlib.R

class ServiceFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the layout root's layout params are not applied.
        return inflater.inflate(R.layout.s_fragment_service, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
