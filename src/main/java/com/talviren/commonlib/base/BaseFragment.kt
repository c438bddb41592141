package com.talviren.commonlib.base

import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Base of the fragments: once the view exists, initView and then initData run.
 */
open class BaseFragment : RxFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data can bind to views that are already set up.
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}

    /**
     * The fragment's view; only between onCreateView and onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
