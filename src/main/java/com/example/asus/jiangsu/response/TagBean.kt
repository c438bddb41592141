/*
 * Mutable data class holding a name and id, parsed by Gson.
 */
package com.example.asus.jiangsu.response

data class TagBean(var name: String,var id:String)
