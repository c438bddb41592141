/*
 * Immutable holder of top-level fields plus a nested User that carries only a coin value.
 */
package com.talviren.ttzclib.entity.extension

class Index(val user: User, val money1: Double, val money2: Double, val mothMem1: Int, val mothMem2: Int,
            val shareurl: String, val qrcode: String, val rate_1: Double, val rate_2: Double) {
    class User(val coin: Double)
}
