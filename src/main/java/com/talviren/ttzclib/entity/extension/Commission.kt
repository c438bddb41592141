/*
 * Immutable holder of a date and two yjAmount strings; no logic.
 */
package com.talviren.ttzclib.entity.extension

class Commission(val date: String, val yjAmount1: String, val yjAmount2: String)
