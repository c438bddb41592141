/*
 * Stand-in of youth Banner 1.x (not served here): the page-click listener (0-based position).
 */
package com.youth.banner.listener

fun interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
