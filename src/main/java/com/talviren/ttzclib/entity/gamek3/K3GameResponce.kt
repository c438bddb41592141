package com.talviren.ttzclib.entity.gamek3

import java.io.Serializable

/** The answer of /Api/Ajax/lottery_bet: the play menus of one lottery and the games to switch to. */
class K3GameResponce(val menu: List<Menu>, val game: List<GameBean>) {
    /**
     * Not Serializable, unlike Menu and its nested classes.
     */
    class GameBean(val title: String, val data: ArrayList<DataBean>) {
        class DataBean(val title: String, val id: Int, val type: Int)
    }

    /**
     * Serializable through every nested class, so a Menu can be put in a Bundle or Intent whole.
     */
    class Menu(val name: String, val played: List<MenuItem>) : Serializable {
        /**
         * data is a list of rows, each row a list of plays.
         */
        class MenuItem(val title: String, val data: List<List<MenuItemPlay>>) : Serializable {
            class MenuItemPlay(val id: Int, val name: String, val odds: String) : Serializable
        }
    }
}
