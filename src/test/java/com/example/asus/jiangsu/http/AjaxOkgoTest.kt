package com.example.asus.jiangsu.http

import android.content.Context
import com.example.asus.jiangsu.utils.Const
import com.talviren.commonlib.utils.Preferences
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.JiangsuRoutes
import standin.StandInServer
import standin.idleUntil

@RunWith(RobolectricTestRunner::class)
class AjaxOkgoTest {
    /**
     * Cleared at the start of each call, so it holds only the latest request's callbacks.
     */
    private val calls = ArrayList<String>()

    @Before
    fun setUp() {
        Preferences.serverUrl = StandInServer.start()
        JiangsuRoutes.reset()
    }

    /** Records what reaches the callbacks, and runs the main looper until the call is complete. */
    private fun call(path: String, context: Context? = RuntimeEnvironment.getApplication(), send: (AjaxOkgo) -> Unit) {
        calls.clear()
        send(object : AjaxOkgo(Const.baseUrl + path, context) {
            override fun onObjectSuccess(jsonObject: JSONObject) { calls.add("object " + jsonObject.optInt("totalCount")) }
            override fun onArraySuccess(array: JSONArray) { calls.add("array " + array.getJSONObject(0).getString("theTitle")) }
            override fun onError(result: String) { calls.add("error $result") }
            override fun onComplete() { calls.add("complete") }
        })
        // onComplete comes last, after either the success callback or the error callback.
        assertTrue(idleUntil { calls.contains("complete") })
    }

    @Test
    fun getPostJsonAndServerError() {
        call("jiangsu/news") { it.addParams("type", "4").get() }
        assertEquals(listOf("array 红木专题：如何辨别真假红木", "complete"), calls)

        call("jiangsu/demand/comment") { it.addParams("tableId", "2").addParams("theContent", "还有货吗").post() }
        // The totalCount goes 2, 3, 4 over the three posts, which shows that the form post, the
        // JSON-body post and the upJson post each reached the route.
        assertEquals(listOf("object 2", "complete"), calls)
        call("jiangsu/demand/comment") { it.setJsonBody(true, """{"tableId":"2","theContent":"多少钱"}""").post() }
        assertEquals(listOf("object 3", "complete"), calls)
        call("jiangsu/demand/comment") { it.upJson("""{"tableId":"2","theContent":"在哪里看货"}""") }
        assertEquals(listOf("object 4", "complete"), calls)

        call("jiangsu/demand/comment") { it.setShowErrorToast(true).addParams("tableId", "99").addParams("theContent", "x").post() }
        // The error callback gets an empty result for this failure.
        assertEquals(listOf("error ", "complete"), calls)
        assertEquals("网络请求失败，请稍后再试！！！", ShadowToast.getTextOfLatestToast())
        // a request made without a context reports the failure with no toast
        call("jiangsu/demand/comment", null) { it.setShowErrorToast(true).addParams("tableId", "99").post() }
        // The callbacks are the same as for the request made with a context.
        assertEquals(listOf("error ", "complete"), calls)
    }
}
