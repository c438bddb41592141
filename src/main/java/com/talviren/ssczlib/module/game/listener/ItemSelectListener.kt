package com.talviren.ssczlib.module.game.listener

import com.talviren.ssczlib.entity.GameData.GameItem

/**
 * 文本项选择回调接口
 */
interface ItemSelectListener {
    /**
     * 文本项选择回调
     * @param text 文本内容
     * @param itemType 项类型
     * @param selected 是否选中
     */
    fun onTextItemSelected(text: String, itemType: GameItem, selected: Boolean)
}
