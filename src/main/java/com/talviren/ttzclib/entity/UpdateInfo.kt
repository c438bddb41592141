/*
 * Immutable holder of version, download and is_must fields; no logic.
 */
package com.talviren.ttzclib.entity

class UpdateInfo(val versionCode: Int, val versionName: String, val android_download: String, val is_must: Int)
