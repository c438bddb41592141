/*
 * User record with default values. enabled stays private, can only be written through setEnabled,
 * and is read only as isEnabled, which is true when it equals 1.
 */
package com.talviren.ssczlib.entity

class UserInfo2(val id: Int = 0, val username: String = "", val token: String = "", val balance: Double = 0.0) {
    /** 1 = 已设置提款密码 */
    private var enabled: Int = 0

    val isEnabled: Boolean get() = enabled == 1

    fun setEnabled(enabled: Int) {
        this.enabled = enabled
    }
}
