package com.talviren.commonlib.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.GridLayout

/**
 * Radio choices over several rows: its CompoundButton children (RadioButtons in the layout) are
 * laid out in a grid (android:columnCount, 3 unless set) and at most one of them is checked.
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    /**
     * index counts CompoundButton children only, in child order.
     */
    interface OnCheckChangedListener {
        fun onCheckChanged(group: MultiLineRadioGroup, index: Int, isChangedByUser: Boolean)
    }

    private var listener: OnCheckChangedListener? = null
    /**
     * While true, a check is reported with isChangedByUser false.
     */
    private var changingByCode = false

    init {
        // columnCount is set only when the layout leaves it out, so an explicit value stands.
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "columnCount") == null) columnCount = 3
    }

    /**
     * Recomputed on each access. Views that are not CompoundButtons do not shift the indices.
     */
    private val buttons: List<CompoundButton>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<CompoundButton>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only children present after inflation get listeners. An unchecked button never reports.
        buttons.forEachIndexed { index, button ->
            button.setOnCheckedChangeListener { _, isChecked -> if (isChecked) onChecked(index, !changingByCode) }
        }
    }

    fun setOnCheckChangedListener(listener: OnCheckChangedListener) {
        this.listener = listener
    }

    /** Checks the choice at [index]; the listener hears of it with isChangedByUser false. */
    fun checkAt(index: Int) {
        changingByCode = true
        buttons[index].isChecked = true
        changingByCode = false
    }

    private fun onChecked(index: Int, byUser: Boolean) {
        // Restored rather than cleared, so a checkAt still in progress keeps reporting false.
        val wasChangingByCode = changingByCode
        changingByCode = true
        buttons.forEachIndexed { i, button -> if (i != index) button.isChecked = false }
        changingByCode = wasChangingByCode
        listener?.onCheckChanged(this, index, byUser)
    }
}
