/*
 * Supplies default selection checks for item view delegates of play items. Membership is decided
 * by item id within the list stored under a title key, and selection simply delegates to that
 * membership test.
 */
package com.talviren.ttzclib.module.gamek3.playitem2

import com.talviren.commonlib.weight.delegate.core.ItemViewDelegate
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import java.util.ArrayList
import java.util.HashMap

interface PlayItemFilter<T> : ItemViewDelegate<T> {
    fun containsItem(
        item: K3GameResponce.Menu.MenuItem.MenuItemPlay,
        playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>,
        titleKey: String
    ): Boolean {
        // A missing key or an id absent from that list returns false.
        return playItemMaps[titleKey]?.map { it.id }?.contains(item.id) == true
    }

    fun isItemSelected(
        item: K3GameResponce.Menu.MenuItem.MenuItemPlay,
        playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>,
        titleKey: String
    ): Boolean = containsItem(item, playItemMaps, titleKey)
}
