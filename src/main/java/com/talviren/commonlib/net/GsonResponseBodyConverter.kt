/*
 * Reads a response body fully into a string and parses it with the adapter chosen in
 * GsonConverterFactory.
 */
package com.talviren.commonlib.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class GsonResponseBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        return fromResponseBody(value)
    }

    @Throws(IOException::class)
    fun fromResponseBody(responseBody: ResponseBody): T {
        // string() buffers the whole body in memory and closes it, and malformed JSON surfaces as
        // an exception from the adapter.
        return adapter.fromJson(responseBody.string())
    }
}
