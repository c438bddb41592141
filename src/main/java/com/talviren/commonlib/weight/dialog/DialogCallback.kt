package com.talviren.commonlib.weight.dialog

/**
 * Button taps of a [CommonDialog]: [cancelled] is true for the cancel (left) button.
 */
fun interface DialogCallback {
  /**
   * Called instead of dismissing, so the dialog stays open until the callback closes it.
   */
  fun onDialogAction(dialog: CommonDialog, cancelled: Boolean)
}
