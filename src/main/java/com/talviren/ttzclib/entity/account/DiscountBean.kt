/*
 * Immutable holder of five string fields; no logic of its own.
 */
package com.talviren.ttzclib.entity.account

class DiscountBean(val title: String, val time: String, val desc: String, val thumb: String, val content: String)
