/*
 * Drawer game categories: each has a title, a category code and its sub-games, and GameActivity
 * opens a sub-game by its game field.
 */
package com.talviren.ssczlib.entity

class CategoryResponse(val categories: List<Category>) {
    class Category(val title: String, val category: String, val items: List<GameSubItem>) {
        /** 彩种：name/title 为名称，game/code 为代码 */
        class GameSubItem(val name: String, val title: String, val game: String, val code: String?)
    }
}
