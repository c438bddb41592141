/*
 * Wraps Glide to load a URL into an ImageView, showing placeholderRes while loading and errorRes
 * when the load fails.
 */
package com.talviren.ssczlib.session

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    fun load(context: Context, url: String, iv: ImageView, placeholderRes: Int, errorRes: Int) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholderRes).error(errorRes)).into(iv)
    }
}
