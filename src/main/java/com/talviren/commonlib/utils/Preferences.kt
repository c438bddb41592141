/*
 * Wraps a private SharedPreferences file that holds a referrer, the server URL and generic string
 * values. The file opens on the object's first use, so CommonLib.init must have run by then. Reads
 * of the server URL prefer CommonLib.serverUrl over the stored one.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.content.SharedPreferences
import com.talviren.commonlib.base.CommonLib

object Preferences {

  private val sharedPrefs : SharedPreferences = CommonLib.getAppContext().getSharedPreferences("common_lib", Context.MODE_PRIVATE)

  val referrer: String get() = sharedPrefs.getString("re", "")
  fun saveReferrer(referrer: String) {
    sharedPrefs.edit().putString("re", referrer).apply()
  }

  var serverUrl: String
    get() {
      return if (CommonLib.serverUrl.isNotEmpty()) {
        CommonLib.serverUrl
      } else {
        getValue("su", "")
      }
    }
    set(value) {
      val url = if (value.startsWith("http")) value else "http://$value"
      CommonLib.serverUrl = url
      putValue("su", url)
    }

  fun putValue(key:String, value:String) {
    sharedPrefs.edit().putString(key, value).apply()
  }

  fun getValue(key:String, def:String) : String {
    return sharedPrefs.getString(key, def)
  }

  fun getStoredServerUrl() : String {
    return getValue("su", "")
  }

}
