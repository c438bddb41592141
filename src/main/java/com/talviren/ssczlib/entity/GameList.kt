/*
 * Home page games, each with display text, an icon, and game and category codes.
 */
package com.talviren.ssczlib.entity

/** 首页彩种 (/api/lottery/index/games) */
class GameList(val games: List<LotteryItem>) {
    class LotteryItem(val name: String, val info: String, val icon: String, val game: String, val category: String)
}
