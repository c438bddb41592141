/*
 * Builds the path of a log folder under the app's external files directory when external storage
 * is mounted, otherwise under the cache directory, and creates that folder if it is missing.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.os.Environment
import java.io.File

object LogDirectory {

  fun getLogDir(context: Context): String {
    val logDirName = "log"
    val  path = getStorageDir(context) + logDirName + File.separator
    val file = File(path)
    if (!file.exists()) {
      // mkdir creates only the last folder and its result is not checked, so the returned path,
      // which ends in a separator, may not exist.
      file.mkdir()
    }
    return path

  }

  /**
   * 获取存储路径
   */
  private fun getStorageDir(context: Context): String {
    val path: String
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        && context.getExternalFilesDir(null) != null) {
      path = context.getExternalFilesDir(null).path + File.separator
    } else {
      path = context.cacheDir.path + File.separator
    }
    return path
  }
}
