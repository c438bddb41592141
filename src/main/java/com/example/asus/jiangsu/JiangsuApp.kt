package com.example.asus.jiangsu

import android.app.Application
import com.example.asus.jiangsu.utils.Const
import com.talviren.commonlib.base.AppConfig
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.Preferences

/**
 * The start of all three programs: the settings in res/values configure the shared library.
 */
class JiangsuApp : Application() {

    override fun onCreate() {
        super.onCreate()
        CommonLib.init(this)
        // A line chosen in the app (ttzclib's line switch) outlives a restart.
        val serverUrl = Preferences.getStoredServerUrl().ifEmpty { getString(R.string.server_url) }
        // Every value comes from resources except the server URL, which may come from storage.
        CommonLib.applyConfig(AppConfig(getString(R.string.app_name), serverUrl,
                resources.getBoolean(R.bool.debug), getString(R.string.domain_list_url)))
        Const.initAreas(this)
    }
}
