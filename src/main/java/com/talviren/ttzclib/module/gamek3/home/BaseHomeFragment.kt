/*
 * Base class for the home tab fragments: it holds an optional PlayCallback and an empty refresh
 * hook that subclasses override to show a K3HomeResponce.
 */
package com.talviren.ttzclib.module.gamek3.home

import com.trello.rxlifecycle2.components.support.RxFragment
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.gamek3.callback.PlayCallback

open class BaseHomeFragment : RxFragment() {
    var callback: PlayCallback? = null
    open fun refresh(value: K3HomeResponce) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
