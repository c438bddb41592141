package com.talviren.commonlib.weight

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.talviren.commonlib.R

/**
 * Modal loading spinner. The activity that shows it is its owner activity.
 */
class LoadingDialog(context: Context, cancelable: Boolean) : Dialog(context, R.style.CommonLibDialog) {

  init {
    setContentView(R.layout.cl_dialog_loading)
    setCancelable(cancelable)
    // When cancelable, Back still closes it; a touch outside never does.
    setCanceledOnTouchOutside(false)
    // Only an Activity context sets an owner; otherwise getOwnerActivity stays null.
    if (context is Activity) setOwnerActivity(context)
  }
}
