package com.talviren.ttzclib.util.image

import android.content.Context
import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talviren.ttzclib.R

/**
 * Loads images with Glide; without a context the view's own is used.
 */
object ImageLoader {

    fun load(ctx: Context?, url: String?, iv: ImageView) {
        // A null context falls back to the view's own. Glide ties the load to that context's
        // lifecycle.
        Glide.with(ctx ?: iv.context).load(url).into(iv)
    }

    /**
     * The placeholder shows while loading, and the error drawable shows if the load fails.
     */
    fun load(ctx: Context?, url: String?, iv: ImageView, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        Glide.with(ctx ?: iv.context).load(url)
            .apply(RequestOptions().placeholder(placeholder).error(error))
            .into(iv)
    }

    /** The user's own avatar: round, the default head until it loads. */
    fun loadThumb(ctx: Context?, url: String?, iv: ImageView) {
        // The same default head serves as placeholder and error image, so a failed load looks like
        // no avatar.
        Glide.with(ctx ?: iv.context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.uc_head_small).error(R.drawable.uc_head_small))
            .into(iv)
    }

    @JvmStatic
    fun loadImage(ctx: Context?, url: String?, iv: ImageView) {
        Glide.with(ctx ?: iv.context).load(url).into(iv)
    }
}
