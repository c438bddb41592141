/*
 * Callback for play item check changes, either alone or under a title; both default to doing
 * nothing.
 */
package com.talviren.ttzclib.module.gamek3.playitem2

import com.talviren.ttzclib.entity.gamek3.K3GameResponce

interface PlayItemListener {
    fun onPlayItemChanged(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {}
    
    fun onPlayItemTitleChanged(
        itemTitle: String,
        item: K3GameResponce.Menu.MenuItem.MenuItemPlay,
        checked: Boolean
    ) {
    }
}
