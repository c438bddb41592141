package com.talviren.ssczlib.module.game.listener

import com.talviren.ssczlib.entity.GameData.GameItem
import com.talviren.ssczlib.entity.GameData.GameOption

/**
 * 选择回调接口
 */
interface SelectionListener {

    /**
     * 选项选择回调
     */
    fun onOptionSelected(optionBean: GameOption, selected: Boolean) {}

    /**
     * 标题 + 选项选择回调
     */
    fun onTitledOptionSelected(title: String, optionBean: GameOption, selected: Boolean) {}

    /**
     * 单项类型选择回调
     */
    fun onItemTypeSelected(itemType: GameItem, selected: Boolean) {}

    /**
     * 单项 + 选项选择回调
     */
    fun onItemOptionSelected(itemType: GameItem?, optionBean: GameOption, selected: Boolean) {}
}
