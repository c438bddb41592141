/*
 * Keeps the logged-in user and the balance in memory and backs both with SharedPreferences: the
 * user as encrypted JSON under "er", the balance as a float under "ba", and the phone in a
 * separate file. getUser reads memory first and otherwise decrypts the stored copy, and the token,
 * id, username and enabled getters all go through it. saveUser updates memory at once and writes
 * storage on a background thread, and logout clears both.
 */
package com.talviren.ssczlib.session

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.utils.AesUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.api.UserApi
import com.talviren.ssczlib.callback.ResultCallback
import com.talviren.ssczlib.entity.UserInfo2
import com.talviren.ssczlib.network.ApiClient
import kotlin.concurrent.thread

object UserSession {

    private val prefs: SharedPreferences = CommonLib.appContext.getSharedPreferences("sac", Context.MODE_PRIVATE)
    /**
     * Kept in a separate file, so the last phone survives logout, because clearUser clears only
     * prefs.
     */
    private val phonePrefs: SharedPreferences = CommonLib.appContext.getSharedPreferences("sac_n", Context.MODE_PRIVATE)

    private var user: UserInfo2? = null

    /**
     * -1 means "not cached" here.
     */
    private var balance: Double = -1.0
    fun getBalance(): Double {
        // Only a positive cached value is returned. A cached 0.0 falls through to the stored
        // value, which is 0 when nothing is stored.
        if (balance > 0) return balance
        return prefs.getFloat("ba", 0f).toDouble()
    }
    fun setBalance(balance: Double) {
        // Negative amounts are ignored, so the -1 marker is never persisted.
        if (balance < 0) return
        this.balance = balance
        prefs.edit().putFloat("ba", balance.toFloat()).apply()
    }

    fun getUser() : UserInfo2? {
        // A decoded user is not written back to user, so each call without a cached user decrypts
        // and parses again.
        if (user != null) return user
        val encryptedUser = prefs.getString("er", "")
        if (StringUtils.isEmpty(encryptedUser)) return null
        val userJson = AesUtils.decrypt("YOUR_ENCRYPTION_KEY", encryptedUser)
        if (StringUtils.isEmpty(userJson)) return null
        return Gson().fromJson(userJson, UserInfo2::class.java)
    }

    val token: String get() = getUser()?.token ?: ""
    fun getPhone(): String = phonePrefs.getString("phone", "")!!
    fun setPhone(user: String) {
        phonePrefs.edit().putString("phone", user).apply()
    }

    fun saveUser(user: UserInfo2) {
        // Set before the thread starts, so getUser returns the new user immediately even though
        // storage is written later.
        this.user = user
        // Encrypt and persist off the calling thread
        thread {
            val userStr = Gson().toJson(user)
            val editor = prefs.edit()
            editor.putString("er", AesUtils.encrypt("YOUR_ENCRYPTION_KEY", userStr))
            // Persists the balance but leaves the balance field unchanged.
            editor.putFloat("ba", user.balance.toFloat())
            editor.apply()
            setPhone(user.username)
        }
    }

    /**
     * With no user, these return the string "null", because toString on a null receiver gives
     * "null".
     */
    fun getUserId() = getUser()?.id.toString()
    fun getUsername() = getUser()?.username.toString()
    fun isLoggedIn() = getUser() != null
    fun isUserEnabled() = getUser()?.isEnabled ?: false
    /**
     * The JvmName annotations stop these getters clashing on the JVM with the functions of the
     * same name.
     */
    val username @JvmName("username") get() = getUsername()
    val isLoggedIn @JvmName("loggedIn") get() = isLoggedIn()
    val isUserEnabled @JvmName("userEnabled") get() = isUserEnabled()

    fun setUserEnabled(enabled: Boolean) {
        getUser()?.let {
            it.setEnabled(if (enabled) 1 else 0)
            saveUser(it)
        }
    }

    fun logout(callback: ResultCallback? = null) {
        // When no user is loaded or stored, no server call is made.
        if (!isLoggedIn()) return
        // The local session is cleared whether or not the server call succeeds
        ApiClient
                .createService(UserApi::class.java)
                .logout()
                .compose(RxTransformers.applySchedulers())
                .subscribe({
                    clearUser()
                    callback?.onComplete()
                }, {
                    clearUser()
                    callback?.onComplete()
                })
    }

    private fun clearUser() {
        // Afterwards getUser returns null and getBalance returns 0.
        user = null
        balance = -1.0
        prefs.edit().clear().apply()
    }

}
