/*
 * Lets the banner load each slide by passing the text of path to the app's ImageLoader.
 */
package com.talviren.ttzclib.module.gamek3.data

import android.content.Context
import android.widget.ImageView
import com.talviren.ttzclib.util.image.ImageLoader

/**
 * 首页banner图片加载
 */
class BannerImageLoader : com.youth.banner.loader.ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        ImageLoader.load(context, path.toString(), imageView)
    }
}
