/*
 * Draws a centred row of short strings, each on a light grey circle whose diameter is the view
 * height. setLotteryBall replaces the strings and recomputes the content width. onSizeChanged sets
 * the text size and baseline once, then recomputes the width, because the width depends on
 * measuredHeight. onDraw shifts the canvas by half the spare width, then steps right by one ball
 * plus one gap per string.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.util.dpToPx

/**
 * 灰色圆球加数字
 */
class LotteryGrayBall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val balls = arrayListOf<String>()

    private var textBaseline: Float = 0.toFloat()

    private var ballGap = 10

    private var contentWidth = 0f

    private val ballSize = 20

    private var textPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#333333")
    }

    private var ballRect = RectF()

    fun setLotteryBall(history: List<String>) {
        balls.clear()
        balls.addAll(history)
        // Before the first layout measuredHeight is 0, so this width is only right once
        // onSizeChanged recomputes it.
        computeWidth()
        invalidate()
    }

    private var ballPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#dedede")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, measureHeight(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        prepareLayout()
        computeWidth()
    }

    private fun prepareLayout() {
        // Runs only on the first size change; textBaseline stays non-zero afterwards.
        if (textBaseline != 0f) {
            return
        }

        val viewHeight = measuredHeight
        // Text height is three fifths of the view height.
        textPaint.textSize = viewHeight / 5f * 3
        val metrics = textPaint.fontMetrics
        textBaseline = (viewHeight shr 1) - (metrics.top / 2) - (metrics.bottom / 2)

        ballRect = RectF(0f, 0f, measuredHeight.toFloat(), measuredHeight.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate((measuredWidth - contentWidth) / 2, 0f)
        // These radii are at least half the square's side, which rounds the square into a circle.
        val rx = measuredHeight.toFloat()
        val ry = measuredHeight.toFloat()
        balls.forEach {
            canvas.drawRoundRect(ballRect, rx, ry, ballPaint)
            canvas.drawText(it, measuredHeight / 2.toFloat(), textBaseline, textPaint)
            canvas.translate(measuredHeight + ballGap.toFloat(), 0f)
        }
    }

    /**
     * 测量内容宽度
     */
    private fun computeWidth() {
        // Each ball is as wide as the view is tall. For example, a 50px height, 3 balls and a 10px
        // gap give 150 + 30 - 10 = 170. An empty list gives -ballGap.
        contentWidth = (measuredHeight * balls.size + ballGap * balls.size - ballGap).toFloat()
    }

    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }
            else -> {
                // The default height when the height is not EXACTLY is 25dp.
                25.dpToPx
            }
        }
    }
}
