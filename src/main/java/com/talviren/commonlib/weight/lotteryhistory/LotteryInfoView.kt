/*
 * Draws a centred row of text labels, each inside an outlined box at least as wide as the view is
 * tall. The labels "大", "双" and "龙" use the highlight colour; every other label uses the normal
 * colour. setLotteryInfo replaces the labels. onSizeChanged sizes the text from the height. onDraw
 * measures the row again and then draws the boxes left to right. getRect returns the shared
 * textBounds, which holds the bounds of whichever label was measured last.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

/**
 * 开奖历史, 开奖属性, 如: 大小
 */
class LotteryInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val items = arrayListOf<String>()

    private val itemGap = 10

    /**
     * Added to each label's text width, and shifted left by 2 it gives the default height.
     */
    private val itemPadding = 20

    private var textBaseline: Float = 0.toFloat()

    private var textPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * 内容的宽度
     */
    private var contentWidth = 0f

    private var textBounds = Rect()

    /**
     * Stays -1 until the first size change.
     */
    private var viewHeight = -1

    private var borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val normalColor = Color.parseColor("#333333")

    private val highlightColor = Color.parseColor("#ce0319")

    fun setLotteryInfo(history: List<String>) {
        items.clear()
        items.addAll(history)
        invalidate()
    }

    /**
     * Returns the same Rect instance that every measurement overwrites, so its contents change on
     * each draw.
     */
    fun getRect(): Rect {
        return textBounds
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, measureHeight(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        prepareLayout()
        measureContent()
    }

    private fun prepareLayout() {
        // Unlike the other views, this has no once-only guard: text size and baseline are
        // recomputed on every size change.
        viewHeight = measuredHeight

        textPaint.textSize = viewHeight / 5f * 3
        val metrics = textPaint.fontMetrics
        textBaseline = (viewHeight shr 1) - (metrics.top / 2) - (metrics.bottom / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Measured again here because setLotteryInfo does not update contentWidth.
        measureContent()

        var startX = (measuredWidth - contentWidth) / 2
        items.forEach { item ->
            textPaint.getTextBounds(item, 0, item.length, textBounds)
            // A box is the text width plus padding, but never narrower than the view height. With
            // a 60px height, 30px of text gives max(60, 50) = 60, and 70px of text gives 90.
            val itemWidth = max(viewHeight, textBounds.width() + itemPadding)

            textPaint.color = colorFor(item)
            borderPaint.color = colorFor(item)
            canvas.drawText(item, startX + itemWidth / 2, textBaseline, textPaint)
            // The box is inset 1px at the top and bottom so the 2px stroke stays inside the view.
            canvas.drawRect(startX, 1f, startX + itemWidth, (viewHeight - 1f), borderPaint)

            startX += itemWidth + itemGap
        }
    }

    /**
     * 测量内容
     */
    private fun measureContent() {
        var width = 0
        items.forEach { item ->
            textPaint.getTextBounds(item, 0, item.length, textBounds)
            width += max(textBounds.width() + itemPadding, viewHeight)
        }
        // Adds one gap between each pair of boxes. For example, boxes of 60 and 90 give 150 + 10 =
        // 160.
        contentWidth = width + (items.size - 1) * itemGap.toFloat()
    }

    private fun colorFor(item: String): Int {
        return when (item) {
            "大", "双", "龙" -> {
                highlightColor
            }
            else -> {
                normalColor
            }
        }
    }

    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }
            else -> {
                // Default height is 20 shifted left by 2, which is 80 raw pixels, not dp.
                itemPadding shl 2
            }
        }
    }
}
