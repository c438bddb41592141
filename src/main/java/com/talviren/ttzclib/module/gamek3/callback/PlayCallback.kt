package com.talviren.ttzclib.module.gamek3.callback

interface PlayCallback {
    fun onHeightMeasured(height: Int)

    /**
     * Default no-op, so implementers that only want the height need to override onHeightMeasured
     * alone.
     */
    fun onPageHeightMeasured(height: Int, page: Int) {

    }

}
