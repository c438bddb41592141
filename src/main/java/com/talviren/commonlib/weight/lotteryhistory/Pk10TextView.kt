/*
 * Draws ten rounded squares in a row on top of a text view, one per entry of texts, each with a
 * centred label. The fill and text colours come from the entry's numeric value and the current
 * DisplayMode. NUM shows the number itself. BIG shows "大" for values above 5 and "小" otherwise.
 * SINGLE shows "双" for even values and "单" for odd. On the first size change, layoutBalls fixes
 * the square size, the baseline and ten rectangles. onDraw pairs rectangle i with texts[i]. Every
 * helper parses the entry with toInt.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class Pk10TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Values in this set are used directly as indexes into colors. Any other value falls back to
     * colors[0].
     */
    private val validNumbers = hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    private var mode: DisplayMode = DisplayMode.NUM

    private var viewHeight = -1

    /**
     * 间隔
     */
    private var gap = 10

    private var ballSize: Int = 0

    private var ballPaint = Paint().apply {
        isAntiAlias = true
    }

    private var textPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 30f
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val ballRects = arrayListOf<RectF>()

    private var textBaseline: Float = 0.toFloat()

    /**
     * 需要显示的文案, 颜色和字体颜色从这里取
     */
    private var texts: List<String> = arrayListOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10")

    /**
     * k:number
     * v:color
     */
    private val colors = intArrayOf(
        Color.parseColor("#00ffffff"),
        Color.parseColor("#ffbe00"),
        Color.parseColor("#038af3"),
        Color.parseColor("#434343"),
        Color.parseColor("#f27200"),
        Color.parseColor("#60d5d7"),
        Color.parseColor("#4804f7"),
        Color.parseColor("#a7a7a7"),
        Color.parseColor("#f40e00"),//8
        Color.parseColor("#670c00"),//9
        Color.parseColor("#27b902")//10
    )

    private val textColor = Color.parseColor("#333333")

    private val bigColor = Color.parseColor("#13a4e5")

    private val singleColor = Color.parseColor("#ce0319")

    fun setPkText(list: List<String>) {
        texts = list
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutBalls()
    }

    private fun layoutBalls() {
        // Runs once; later size changes keep the first rectangles.
        if (viewHeight > 0) {
            return
        }

        viewHeight = measuredHeight

        // 10 个球, 9 个间隔
        val ballWidth = (measuredWidth - gap * 9) / 10

        // The square side is the smaller of the view height and a tenth of the width left after
        // nine gaps. For example, a 590px width with 10px gaps gives (590 - 90) / 10 = 50; a 60px
        // height then gives 50.
        ballSize = Math.min(viewHeight, ballWidth)

        // Text height is two thirds of the square side.
        textPaint.textSize = ballSize / 3f * 2
        val metrics = textPaint.fontMetrics
        textBaseline = viewHeight / 2 - metrics.top / 2 - metrics.bottom / 2

        // Centres the squares vertically.
        val top = (viewHeight - ballSize) / 2

        // The spacing is recomputed from the final square size, so the ten squares span the full
        // width. For example, a 590px width with 40px squares gives (590 - 400) / 9 = 21 in
        // integer division.
        val spacing = (measuredWidth - (ballSize * 10)) / 9
        for (i in 0..9) {
            val left = (ballSize + spacing) * i
            // Rectangles are appended, which is why the once-only guard keeps the list at ten.
            ballRects.add(RectF(left.toFloat(), top.toFloat(), (left + ballSize).toFloat(), (top + ballSize).toFloat()))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        ballRects.forEachIndexed { index, ball ->
            val text = texts[index]
            val color = colorOf(text)
            ballPaint.color = color
            // Fixed 10px corner radius.
            canvas.drawRoundRect(ball, 10f, 10f, ballPaint)

            textPaint.color = textColorOf(text)
            // Centres the label horizontally on its square.
            canvas.drawText(label(text), ball.left + ballSize / 2, textBaseline, textPaint)
        }
    }

    private fun label(text: String): String {
        return when (mode) {
            DisplayMode.NUM -> {
                text
            }
            DisplayMode.BIG -> {
                // Values 6 to 10 count as big and 5 or less as small.
                if (text.toInt() > 5) {
                    "大"
                } else {
                    "小"
                }
            }
            DisplayMode.SINGLE -> {
                // Even values show "双" and odd values "单".
                if (text.toInt() % 2 == 0) {
                    "双"
                } else {
                    "单"
                }
            }
        }
    }

    /**
     * 跟随文案的颜色
     */
    private fun colorOf(text: String): Int {
        return when (mode) {
            DisplayMode.NUM -> {
                // In NUM mode the number itself is the index into colors.
                if (validNumbers.contains(text.toInt())) {
                    colors[text.toInt()]
                } else {
                    colors[0]
                }
            }
            DisplayMode.BIG -> {
                // In BIG mode, large values use singleColor and the rest use bigColor.
                if (text.toInt() > 5) {
                    singleColor
                } else {
                    bigColor
                }
            }
            DisplayMode.SINGLE -> {
                // In SINGLE mode, even values use bigColor and odd values use singleColor.
                if (text.toInt() % 2 == 0) {
                    bigColor
                } else {
                    singleColor
                }
            }
        }
    }

    /**
     * 跟随背景颜色的字体颜色
     */
    private fun textColorOf(text: String): Int {
        return when (mode) {
            DisplayMode.NUM -> {
                /**
                 * 子范围内的白色文字, 范围外的黑色文字
                 */
                if (validNumbers.contains(text.toInt())) {
                    // White text on a coloured square; in-range values get white and any other
                    // value gets the dark textColor.
                    Color.WHITE
                } else {
                    textColor
                }
            }
            // Text is always white in the two word modes.
            DisplayMode.BIG -> {
                Color.WHITE
            }
            DisplayMode.SINGLE -> {
                Color.WHITE
            }
        }
    }

    /**
     * Selects what label and colours onDraw uses for each entry.
     */
    enum class DisplayMode {
        NUM, BIG, SINGLE
    }
}
