package com.talviren.commonlib.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils {

  /** Dangerous permissions are asked at run time from Android 6.0 on. */
  fun needsRuntimePermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

  /**
   * Below Android 6.0, a permission listed in the manifest is already granted at install.
   */
  fun hasPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

  /** The answer comes to the activity's onRequestPermissionsResult with [requestCode]. */
  fun requestPermissions(activity: Activity, requestCode: Int, permissions: List<String>) {
    // Below Android 6.0 no dialog shows. The result still arrives, with the current grant states.
    ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
  }
}
