package com.talviren.commonlib.base

/**
 * What the host application hands to [CommonLib.applyConfig].
 */
data class AppConfig(val appName: String, val serverUrl: String, val debug: Boolean, val domainListUrl: String)
