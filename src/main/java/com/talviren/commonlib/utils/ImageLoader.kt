/*
 * Returns Glide's request manager for a context; each image load is built on that manager.
 */
package com.talviren.commonlib.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Image loading goes through Glide.
 */
object ImageLoader {

  fun with(context: Context): RequestManager = Glide.with(context)
}
