/*
 * Loads a URL into an ImageView with Glide, bound to the given context.
 */
package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    fun load(context: Context, url: String?, target: ImageView) {
        Glide.with(context).load(url).into(target)
    }
}
