package com.talviren.ttzclib.module.account

import android.content.Context
import android.content.SharedPreferences
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.ttzclib.api.UserApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.network.RetrofitClient

/**
 * The logged-in user, kept in preferences; every value is "" / 0 / false when logged out, so the
 * request headers never get a null.
 */
object AccountManager {

    // Read on each use: the application context is the one of the running app.
    private val prefs: SharedPreferences
        get() = CommonLib.appContext.getSharedPreferences("ttzc_account", Context.MODE_PRIVATE)

    /**
     * getString returns the default when the key is absent, so the !! fails only if a null was
     * stored.
     */
    val uid: String get() = prefs.getString("uid", "")!!

    val sessionKey: String get() = prefs.getString("sessionkey", "")!!

    val username: String get() = prefs.getString("username", "")!!

    var thumb: String
        get() = prefs.getString("thumb", "")!!
        set(value) = prefs.edit().putString("thumb", value).apply()

    var isCoinPasswordSet: Boolean
        get() = prefs.getBoolean("coinpwd", false)
        set(value) = prefs.edit().putBoolean("coinpwd", value).apply()

    var isPhoneBound: Boolean
        get() = prefs.getBoolean("phone", false)
        set(value) = prefs.edit().putBoolean("phone", value).apply()

    fun getBalance(): Double = prefs.getString("coin", "0")!!.toDouble()

    fun setBalance(balance: Double) {
        prefs.edit().putString("coin", balance.toString()).apply()
    }

    /** Number of level-1 members (the agent centre). */
    fun setLevel1MemberCount(count: Int) {
        prefs.edit().putInt("level1", count).apply()
    }

    /** Number of level-2 members (the agent centre). */
    fun setLevel2MemberCount(count: Int) {
        prefs.edit().putInt("level2", count).apply()
    }

    /**
     * Both uid and sessionKey must be non-empty; logout's clear() empties both.
     */
    fun isLoggedIn(): Boolean = uid.isNotEmpty() && sessionKey.isNotEmpty()

    fun saveUser(user: UserInfo) {
        // One editor and one apply(), so all fields are written together. fundpwd 1 means the fund
        // password is set; any non-empty phone counts as bound.
        prefs.edit()
            .putString("uid", user.uid)
            .putString("sessionkey", user.sessionkey)
            .putString("username", user.username)
            .putString("thumb", user.thumb)
            .putString("coin", user.coin.toString())
            .putBoolean("coinpwd", user.fundpwd == 1)
            .putBoolean("phone", user.phone.isNotEmpty())
            .apply()
    }

    /**
     * Tells the server (the answer is not awaited) and forgets the user at once.
     */
    fun logout() {
        // Both callbacks are empty, so a failed logout request is silent.
        RetrofitClient.create(UserApi::class.java).logout()
            .compose(RxTransformers.applySchedulers())
            .subscribe({}, {})
        // clear() drops every key, including balance and the member counts.
        prefs.edit().clear().apply()
    }
}
