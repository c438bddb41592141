package com.talviren.commonlib.utils

import java.text.DecimalFormat

/**
 * DecimalFormat follows the default locale, so the separator may be a comma, e.g. "1234,50".
 */
object StringUtils {

  /**
   * Whitespace counts as content.
   */
  fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

  fun isNotEmpty(s: CharSequence?): Boolean = !isEmpty(s)

  /**
   * Two decimals, e.g. 1234.5 gives "1234.50".
   */
  fun formatMoney(value: Double): String = DecimalFormat("0.00").format(value)

  fun formatBalance(value: Double): String = formatMoney(value)

  /**
   * At most two decimals and no trailing zeros, e.g. 1.50 gives "1.5" and 2.0 gives "2".
   */
  fun formatNumber(value: Double): String = DecimalFormat("0.##").format(value)
}
