package com.talviren.ttzclib.entity.gamek3

import java.io.Serializable

/** A lottery's play menu (/Api/Ajax/lottery_bet); the nested beans are what the play screen's lists read. */
class K3GameResponce {

    class GameBean(val title: String, val data: ArrayList<DataBean>) {
        class DataBean(val title: String)
    }

    class Menu(val name: String, val played: List<MenuItem>) : Serializable {

        class MenuItem(val title: String, val data: List<List<MenuItemPlay>>) : Serializable {

            class MenuItemPlay(val id: String, val name: String, val odds: String) : Serializable
        }
    }
}
