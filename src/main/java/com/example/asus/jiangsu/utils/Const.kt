/*
 * Holds app-wide values: a log tag, a server address read from preferences on each access, and an
 * area list that initAreas loads from a bundled asset on a background thread.
 */
package com.example.asus.jiangsu.utils

import android.content.Context
import android.text.TextUtils

import com.example.asus.jiangsu.response.TagBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlin.concurrent.thread

object Const {
    val TAG = "== TAB =="
    val baseUrl get() = com.talviren.commonlib.utils.Preferences.serverUrl
    val areas = ArrayList<TagBean>()
       /**
        * Returns at once, and areas keeps its old contents, empty at first, until the thread
        * replaces them.
        */
       fun initAreas(context: Context){
        // 在子线程中读取 assets 里的地区数据
        thread {
            val json = getJsonFromAssets("area.json", context)
            val listType = object : TypeToken<ArrayList<TagBean>>() {}.type
            val list: ArrayList<TagBean> = Gson().fromJson(json, listType)
            areas.clear()
            areas.addAll(list)
        }
    }

    fun getJsonFromAssets(fileName: String,context: Context): String {
        var reader: BufferedReader? = null
        val result = StringBuilder()
        try {
            reader = BufferedReader(InputStreamReader(context.assets.open(fileName)))
            var line: String?
            line = reader.readLine()
            // Reading stops at end of file or at the first empty line, and line breaks are
            // dropped.
            while (!TextUtils.isEmpty(line)) {
                result.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            // What was read so far is still returned, possibly an empty string.
            e.printStackTrace()
        } finally {
            reader?.close()
        }

        return result.toString()
    }
}
