/*
 * Immutable holder of four string fields; the amounts are kept as text.
 */
package com.talviren.ttzclib.entity.extension

class MemberBetting(val username: String, val betAmount: String, val zjAmount: String, val thumb: String)
