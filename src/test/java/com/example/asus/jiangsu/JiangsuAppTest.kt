package com.example.asus.jiangsu

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JiangsuAppTest {

    @Test
    fun startConfiguresCommonLibFromTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is JiangsuApp)
        assertSame(app, CommonLib.getAppContext())
        assertEquals(app.getString(R.string.app_name), CommonLib.appName)
        assertEquals(app.getString(R.string.domain_list_url), CommonLib.domainListUrl)
        // A stored server URL takes precedence, and the one from resources is used only when
        // nothing is stored.
        assertEquals(Preferences.getStoredServerUrl().ifEmpty { app.getString(R.string.server_url) }, Preferences.serverUrl)

        // A chosen line is stored with its scheme.
        Preferences.serverUrl = "127.0.0.1:1234"
        assertEquals("http://127.0.0.1:1234", Preferences.serverUrl)
        assertEquals("http://127.0.0.1:1234", Preferences.getStoredServerUrl())
    }
}
