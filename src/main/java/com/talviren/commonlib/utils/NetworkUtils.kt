/*
 * Asks the application context's connectivity manager whether an active network exists and is
 * connected.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.net.ConnectivityManager
import com.talviren.commonlib.base.CommonLib

object NetworkUtils {

  fun isNetworkAvailable(): Boolean {
    val manager = CommonLib.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network counts as offline.
    return manager.activeNetworkInfo?.isConnected == true
  }
}
