package com.talviren.commonlib.net

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NetTest {

    data class Bean(val name: String, val amount: Double, val items: List<String>)

    interface EchoApi {
        @POST("test/echo")
        fun echo(@Body bean: Bean): Call<Bean>
    }

    @Test
    fun aBeanGoesThroughTheConverterAndTheLoggingInterceptorIntact() {
        val url = StandInServer.start()
        // The route answers with the request body unchanged, as JSON text.
        StandInServer.route("/test/echo") { StandInServer.text(it.body, "application/json; charset=utf-8") }
        val api = Retrofit.Builder().baseUrl(url)
                .client(OkHttpClient.Builder().addInterceptor(LoggingInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(EchoApi::class.java)
        val bean = Bean("江苏", 12.5, listOf("a", "b"))
        assertEquals(bean, api.echo(bean).execute().body())
    }
}
