/*
 * Process-wide holder for the application Context and the app settings copied from AppConfig. init
 * must run before getAppContext, appContext or getContext, which throw NullPointerException until
 * then; it keeps the applicationContext, not the Context passed in.
 */
package com.talviren.commonlib.base

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object CommonLib {

  private var context: Context? = null

  val appContext: Context
    @JvmName("appContext") get() = getAppContext()

  var appName : String = ""
    private set

  var isDebug = false
    private set

  /**
   * Unlike the other settings, serverUrl has a public setter, which Preferences.serverUrl writes.
   */
  var serverUrl : String = ""

  var domainListUrl : String = ""
    private set


  fun init(context: Context) {
    this.context = context.applicationContext
  }

  fun getAppContext(): Context {
    return context ?: throw NullPointerException("CommonLib not init !!")
  }

  fun getContext(): Context = getAppContext()

  fun applyConfig(model: AppConfig) {
    appName = model.appName
    serverUrl = model.serverUrl
    isDebug = model.debug
    domainListUrl = model.domainListUrl
  }
}
