/*
 * One game's play tree: menus holding groups of odds items or a flat option list. The nested
 * classes are Serializable, so they can be passed in a Bundle. Every constructor parameter has a
 * default, so Kotlin also emits a no-argument constructor for each class.
 */
package com.talviren.ssczlib.entity

import java.io.Serializable

/** 彩种玩法 (/api/lottery/game/items/)：左侧菜单，每个菜单含分组与赔率项 */
class GameData(val menus: List<GameMenu> = emptyList()) {
    /** view: "square"(pk)、"round"(28/ssc) 或空 */
    class GameMenu(val title: String = "", val groups: List<GameGroup> = emptyList(), val view: String = "",
                   val options: List<GameOption> = emptyList()) : Serializable

    /**
     * GameActivity reads the id and title of a menu's first group when it builds a type selection
     * key.
     */
    class GameGroup(val id: Int = 0, val name: String = "", val title: String = "", val items: List<GameItem> = emptyList()) : Serializable

    /** altCode：选中该号码时改用 altOdds；restrictions：[最少, 最多] 个号码 */
    class GameItem(val title: String = "", val name: String = "", val type: String = "", val odds: String = "",
                   val altOdds: String = "", val altCode: String = "", val restrictions: List<Int> = emptyList(),
                   val displayText: String = "") : Serializable

    /**
     * A selectable number; GameActivity matches on code when a pick is removed and sends name in
     * the bet.
     */
    class GameOption(val name: String = "", val code: String = "") : Serializable
}
