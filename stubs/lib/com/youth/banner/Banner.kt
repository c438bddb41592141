/*
 * Stand-in of youth Banner 1.x (not served here), the members its callers use only: a ViewPager
 * of images (loaded by the given ImageLoader) that turns to the next page every delay ms and
 * reports a tap on a page. Written from its callers; not the library's code.
 */
package com.youth.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private var images: List<Any> = emptyList()
    private var imageLoader: ImageLoader? = null
    private var delayTime = 2000
    private var listener: OnBannerListener? = null

    private val turn = object : Runnable {
        override fun run() {
            // The stub jumps from the last page back to the first and keeps turning while touched;
            // the library loops seamlessly and pauses autoplay while a finger is down.
            if (images.size > 1) pager.currentItem = (pager.currentItem + 1) % images.size
            postDelayed(this, delayTime.toLong())
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImages(imageUrls: List<*>): Banner {
        images = imageUrls.filterNotNull()
        return this
    }

    fun setImageLoader(loader: ImageLoader): Banner {
        imageLoader = loader
        return this
    }

    fun setDelayTime(time: Int): Banner {
        delayTime = time
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner {
        this.listener = listener
        return this
    }

    fun start(): Banner {
        // No indicator is drawn here, unlike the library, which shows a circle indicator by
        // default.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                imageLoader?.displayImage(context, images[position], image)
                image.setOnClickListener { listener?.OnBannerClick(position) }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        removeCallbacks(turn)
        postDelayed(turn, delayTime.toLong())
        return this
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
