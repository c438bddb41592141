/*
 * Closes each given Closeable in order, printing and swallowing any IOException so that one
 * failure does not stop the rest from closing.
 */
package com.talviren.commonlib.utils

import java.io.Closeable
import java.io.IOException

object IoUtils {

  fun closeQuietly(vararg closeables: Closeable) {
    for (closeable in closeables) {
      try {
        closeable.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

}
