package com.talviren.commonlib.utils

import android.support.annotation.ColorInt
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds a styled text piece by piece; a style applies to the piece appended last.
 */
class SpanUtils {

  private val builder = SpannableStringBuilder()
  private var start = 0

  fun append(text: CharSequence): SpanUtils = apply {
    // start marks where the newest piece begins, so a following style covers only that piece.
    start = builder.length
    builder.append(text)
  }

  fun setForegroundColor(@ColorInt color: Int): SpanUtils = apply {
    // EXCLUSIVE_EXCLUSIVE: text appended later does not take this color.
    builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
  }

  /**
   * The builder itself is returned, so later appends also change the returned text.
   */
  fun create(): SpannableStringBuilder = builder
}
