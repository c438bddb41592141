/*
 * Mutable data class holding an area's name and id.
 */
package com.example.asus.jiangsu.response

data class AreaBean(var name: String,var id: String)
