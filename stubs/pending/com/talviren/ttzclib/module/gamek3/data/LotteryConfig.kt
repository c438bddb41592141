/*
 * Placeholder, not the program's class: the real LotteryConfig (src/main/java/.../module/gamek3/data/
 * LotteryConfig.kt) joins the build with issue 10. Until then this holds its customer-service URL
 * members, copied unchanged, for NewWebKeFuActivity. Drop this file and its line in the pom's ttzclib
 * money block when the real one joins.
 */
package com.talviren.ttzclib.module.gamek3.data

import android.content.Context
import android.content.SharedPreferences

object LotteryConfig {

    private val urlPrefKey = "sp_kf"

    private val prefsName = "ACONST"

    fun saveKfUrl(context: Context, url: String) {
        val sp: SharedPreferences = context.applicationContext
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sp.edit().putString(urlPrefKey, url).apply()
    }

    fun getKfUrl(context: Context): String? {
        val sp: SharedPreferences = context.applicationContext
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Empty string when no URL has been saved.
        return sp.getString(urlPrefKey, "")
    }
}
