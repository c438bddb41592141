package com.talviren.commonlib.utils

import android.app.Activity

class AppUtils private constructor() {

  /**
   * Finishes every live activity; the caller starts the app again.
   */
  fun restart(activity: Activity) {
    // This also clears the stack, so activities created later start a new list.
    ActivityStack.getInstance().finishAll()
  }

  companion object {
    private val instance = AppUtils()

    @JvmStatic
    fun getInstance(): AppUtils = instance
  }
}
