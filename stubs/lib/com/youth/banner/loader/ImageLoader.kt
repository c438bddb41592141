/*
 * Stand-in of youth Banner 1.x (not served here): the image loader a Banner hands each page's
 * image to. Written from its callers; not the library's code.
 */
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {
    abstract fun displayImage(context: Context, path: Any, imageView: ImageView)
}
