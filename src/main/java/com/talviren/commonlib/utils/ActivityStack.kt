/*
 * Holds one shared list of activities that callers add and remove themselves. finishAll calls
 * finish on each one through a copy, so the list may change during the loop, then clears it.
 */
package com.talviren.commonlib.utils

import android.app.Activity

/**
 * The live activities, in the order they were created.
 */
class ActivityStack private constructor() {

  private val activities = ArrayList<Activity>()

  fun add(activity: Activity) {
    activities.add(activity)
  }

  fun remove(activity: Activity) {
    activities.remove(activity)
  }

  fun finishAll() {
    ArrayList(activities).forEach { it.finish() }
    activities.clear()
  }

  companion object {
    private val instance = ActivityStack()

    @JvmStatic
    fun getInstance(): ActivityStack = instance
  }
}
