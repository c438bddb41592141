/*
 * The start command's runner (see README): starts the stand-in server, points the server setting
 * at it and launches a program's launcher activity through the manifest's Application under
 * Robolectric, then prints the texts the screen shows. Run by name only (-Dtest=StartScreen).
 */
package standin

import android.app.Activity
import com.talviren.commonlib.utils.Preferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartScreen {

    private val launchers = mapOf(
            "sscz" to "com.talviren.ssczlib.SsczActivity",
            "ttzc" to "com.talviren.ttzclib.module.gamek3.activity.HomeActivity",
            "jiangsu" to "com.example.asus.jiangsu.MainActivity")

    @Test
    fun start() {
        val program = System.getProperty("program") ?: ""
        val launcher = launchers[program] ?: error("-Dprogram= one of ${launchers.keys}")
        Preferences.serverUrl = StandInServer.start()
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>).setup().get()
        idleUntil(3000) { false }
        println("==== $program: ${activity.javaClass.simpleName} shows ====")
        visibleTexts(activity).forEach { println(it) }
    }
}
