package com.talviren.commonlib.base

import android.annotation.SuppressLint
import android.content.Context

/**
 * Only the application context is kept, so no activity is held by this static reference.
 */
@SuppressLint("StaticFieldLeak")
object CommonLib {

  private var appContext: Context? = null

  var appName : String = ""
    private set

  var isDebug = false
    private set

  var serverUrl : String = ""

  var domainListUrl : String = ""
    private set


  fun init(context: Context) {
    appContext = context.applicationContext
  }

  /**
   * init must run first; Preferences and ToastUtils read the context on their first use.
   */
  fun getAppContext(): Context {
    return appContext ?: throw NullPointerException("CommonLib not init !!")
  }

  fun applyConfig(model: AppConfig) {
    appName = model.appName
    serverUrl = model.serverUrl
    isDebug = model.debug
    domainListUrl = model.domainListUrl
  }
}
