/*
 * Turns an outgoing value into a JSON request body: the value is logged, serialized by the adapter
 * chosen in GsonConverterFactory, and sent with a UTF-8 JSON media type.
 */
package com.talviren.commonlib.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.talviren.commonlib.util.logi
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class GsonRequestBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        return toRequestBody(value)
    }

    fun toRequestBody(value: T): RequestBody {
        // Logs the value's toString rather than the JSON, and only when logi's DEBUG flag is on.
        logi("\tPOST: $value", false)
        val postBody = adapter.toJson(value)
        return RequestBody.create(MEDIA_TYPE, postBody)
    }

    companion object {
        /**
         * Parsed once and shared by every instance.
         */
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    }
}
