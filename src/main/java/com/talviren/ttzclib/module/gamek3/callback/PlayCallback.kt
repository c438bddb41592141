package com.talviren.ttzclib.module.gamek3.callback

interface PlayCallback {
    fun onSelect(position: Int)

    /**
     * Default no-op, so implementers that only handle single selections need to override onSelect
     * alone.
     */
    fun onSelectPair(play: Int, item: Int) {

    }

}
