/*
 * Stand-in of cn.ymex.webkit.Browser (not served here): the one call the code makes,
 * Browser.init(context), made once at start. The library's web view wrapper is not used
 * anywhere else, so this only keeps the application context.
 */
package cn.ymex.webkit

import android.content.Context

object Browser {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
