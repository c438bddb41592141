/*
 * Draws three dice faces side by side, using six drawables loaded when the view is created. The
 * dice size comes from the intrinsic minimum height of the first face. The measured size is always
 * three dice plus two gaps, whatever the parent offers. setSievesNum parses the first three
 * strings into face values. onDraw draws the face at index value - 1 for each value, shifting the
 * canvas between dice.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.talviren.commonlib.R

/**
 * 显示骰子
 */
class SievesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Holds faces 1 to 6 at indexes 0 to 5, filled in order by init.
     */
    private val diceFaces by lazy {
        arrayListOf<Drawable>()
    }

    private val validNumbers = hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)

    private var diceSize: Int = 0

    private var diceGap = 20

    /**
     * Face values shown until setSievesNum succeeds.
     */
    private var diceValues = intArrayOf(1, 2, 3)

    fun setSievesNum(list: List<String>) {
        // With fewer than three entries the previous values are kept; entries after the third are
        // ignored.
        if (list.size < 3) {
            return
        }
        diceValues[0] = list[0].toInt()
        diceValues[1] = list[1].toInt()
        diceValues[2] = list[2].toInt()
        invalidate()
    }

    init {
        var face = ContextCompat.getDrawable(context, R.drawable.ic_dice_1)!!
        // Every face gets a square whose side is this drawable's minimum height.
        diceSize = face.minimumHeight

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_1)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_2)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_3)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_4)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_5)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)

        face = ContextCompat.getDrawable(context, R.drawable.ic_dice_6)!!
        face.setBounds(0, 0, diceSize, diceSize)
        diceFaces.add(face)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the measure specs. For example, 60px dice and a 20px gap give a size of 220 by
        // 60.
        setMeasuredDimension(diceGap * 2 + diceSize * 3, diceSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A face value v picks diceFaces[v - 1], so values 1 to 6 map to the six faces.
        val dice1 = diceFaces[diceValues[0] - 1]
        dice1.draw(canvas)

        // Moves one die plus one gap right before each of the next two dice.
        canvas.translate((diceSize + diceGap).toFloat(), 0f)
        val dice2 = diceFaces[diceValues[1] - 1]
        dice2.draw(canvas)

        canvas.translate((diceSize + diceGap).toFloat(), 0f)
        val dice3 = diceFaces[diceValues[2] - 1]
        dice3.draw(canvas)
    }
}
