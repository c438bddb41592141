package com.talviren.commonlib.utils

import android.content.Context
import com.talviren.commonlib.base.CommonLib
import java.io.File

/**
 * JSON texts kept by name in the app's cache folder.
 */
object CacheUtils {

  /**
   * A null context falls back to the app context; key "home" maps to file json_home.
   */
  private fun fileOf(context: Context?, key: String) = File((context ?: CommonLib.getAppContext()).cacheDir, "json_$key")

  /** The text saved under [key], or null. */
  fun read(context: Context?, key: String): String? {
    val file = fileOf(context, key)
    return if (file.exists()) file.readText() else null
  }

  fun getCache(context: Context, key: String): String? = read(context, key)

  fun saveJson(context: Context?, key: String, json: String) {
    fileOf(context, key).writeText(json)
  }
}
