/*
 * Draws a dashed vertical divider: a one-dp, anti-aliased stroke in the divider colour down the
 * horizontal centre of the view. onSizeChanged rebuilds the stored path at each new size and
 * onDraw strokes that path, so nothing shows before the first size change. The paint is built
 * lazily on the first draw and then reused.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.getColorCompat
import com.talviren.ssczlib.R

/**
 * 分割线，代码画的虚线
 */
class CusDashView : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Dash and gap lengths in pixels, 5 dp on and 3 dp off; the lazy paint reads them once, when
     * it is first built.
     */
    private var dashOn = dpToPx(5).toFloat()
    private var dashOff = dpToPx(3).toFloat()

    private val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            color = getColorCompat(context, R.color.divider_color)
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1).toFloat()
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff, dashOn, dashOff), 0.0f)
        }
    }

    private val path = Path()

    /**
     * Each size change replaces the stored path with one vertical segment down the horizontal
     * centre, from top to bottom.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        path.reset()
        path.moveTo(width/2.0f, 0.0f)
        path.lineTo(width/2.0f, height * 1.0f)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paintLazy.value)
    }

}
