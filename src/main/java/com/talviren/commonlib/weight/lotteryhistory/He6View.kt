/*
 * Draws a row of lottery numbers as coloured ball drawables, with a "+" slot in front of the
 * seventh number. setHe6Num parses the strings into numbers and requests a redraw. On the first
 * size change, prepareLayout sizes the text, the balls and the plus slot from the measured height.
 * onDraw centres the whole row, then moves the canvas right one ball at a time. Each ball's
 * drawable is chosen by which of three fixed number sets holds the number; a number in none of
 * them is drawn as bare text.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.R
import com.talviren.commonlib.util.dpToPx

/**
 * 六合彩球图
 *  5  22  21  8  37  49  +  28
 */
class He6View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * The three drawables share the square bounds set in prepareLayout, so a ball is always drawn
     * at the canvas origin and placed by translating the canvas.
     */
    private val redBall = ContextCompat.getDrawable(context, R.drawable.he6_ball_red)!!

    private val greenBall = ContextCompat.getDrawable(context, R.drawable.he6_ball_green)!!

    private val blueBall = ContextCompat.getDrawable(context, R.drawable.he6_ball_blue)!!

    private var ballSize: Int = 0

    /**
     * Raises the text by this many pixels and shifts the number left by the same amount inside its
     * ball.
     */
    private val textOffset = 2

    private var textBaseline = 0f

    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#333333")
    }

    private val ballSpacing = 10

    private var startX: Float = 0.toFloat()

    private var plusSlotWidth: Int = 0

    /**
     * Numbers shown until setHe6Num is first called.
     */
    private var numbers: ArrayList<Int> = arrayListOf<Int>().apply {
        addAll(arrayListOf(5, 15, 25, 35, 45, 33, 7))
    }

    /**
     * onDraw checks red first, then green, then blue.
     */
    private val redNumbers by lazy {
        hashSetOf(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46)
    }

    private val blueNumbers by lazy {
        hashSetOf(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48)
    }

    private val greenNumbers by lazy {
        hashSetOf(5, 6, 11, 16, 17, 21, 22, 27, 28, 32, 33, 38, 39, 43, 44, 49)
    }

    /**
     * An entry that fails to parse is dropped, so later numbers move up one index. For example,
     * with "5", "x", "22" only two balls are drawn, and the "+" lands before whatever number ends
     * up at index 6.
     */
    fun setHe6Num(list: List<String>) {
        numbers.clear()
        list.forEach {
            try {
                numbers.add(it.toInt())
            } catch (e: Exception) {
            }
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        prepareLayout()
    }

    private fun prepareLayout() {
        // Runs only once, because textBaseline is non-zero after the first pass; later size
        // changes keep the first height's sizes.
        if (textBaseline != 0f) {
            return
        }
        val viewHeight = measuredHeight
        // Text is half the view height, e.g. 25px text for a 50px view.
        textPaint.textSize = viewHeight / 2.0f
        val metrics = textPaint.fontMetrics
        textBaseline = (viewHeight shr 1) - metrics.top / 2 - metrics.bottom - textOffset

        redBall.setBounds(0, 0, viewHeight, viewHeight)

        greenBall.setBounds(0, 0, viewHeight, viewHeight)

        blueBall.setBounds(0, 0, viewHeight, viewHeight)

        ballSize = viewHeight

        // The "+" slot is half a ball wide.
        plusSlotWidth = viewHeight / 2
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, measureHeight(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centers the row for the numbers it holds now. E.g. 7 balls of 50px, a 25px "+" slot and 7
        // gaps of 10px (one after the slot) give 445px; in a 535px view startX is 45.
        startX = (measuredWidth - (numbers.size * ballSize + (if (numbers.size > 6) plusSlotWidth + ballSpacing else 0) + (numbers.size - 1) * ballSpacing)).toFloat() / 2
        canvas.translate(startX, 0f)
        numbers.forEachIndexed { index, num ->
            if (index == 6) {
                canvas.drawText("+", plusSlotWidth.toFloat() / 2, textBaseline, textPaint)
                canvas.translate(plusSlotWidth + ballSpacing.toFloat(), 0f)
            }
            if (redNumbers.contains(num)) {
                redBall.draw(canvas)
            } else if (greenNumbers.contains(num)) {
                greenBall.draw(canvas)
            } else if (blueNumbers.contains(num)) {
                blueBall.draw(canvas)
            }
            canvas.drawText(num.toString(), ballSize / 2f - textOffset, textBaseline, textPaint)
            // Translations add up, so each ball starts one ball width plus one gap to the right of
            // the last.
            canvas.translate((ballSize + ballSpacing).toFloat(), 0f)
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
                // For AT_MOST and UNSPECIFIED the offered size is ignored and the height is 25dp.
                25.dpToPx
            }
        }
    }
}
