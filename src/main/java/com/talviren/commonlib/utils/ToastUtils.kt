/*
 * Shows centered toasts with white text on a custom background, using one reusable Toast for the
 * short duration and one for the long. Each is built lazily on first use from CommonLib's app
 * context, so CommonLib.init must come first. Because the same instance is reused, a new message
 * replaces the text of a toast already showing instead of queueing another.
 */
package com.talviren.commonlib.utils

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.talviren.commonlib.R
import com.talviren.commonlib.base.CommonLib

/**
 * toast
 */
@SuppressLint("ShowToast")
object ToastUtils {

  private val shortToast: Toast by lazy {
    Toast.makeText(CommonLib.getAppContext(), "", Toast.LENGTH_SHORT).apply {
      setGravity(Gravity.CENTER, 0, 0)
      // The styling reaches into the default toast layout's message TextView, found by
      // android.R.id.message.
      view.setBackgroundResource(R.drawable.toast_bg)
      val textView = view.findViewById<TextView>(android.R.id.message)
      textView.textSize = 14f
      textView.gravity = Gravity.CENTER
      textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.white))
    }
  }

  private val longToast: Toast by lazy {
    Toast.makeText(CommonLib.getAppContext(), "", Toast.LENGTH_LONG).apply {
      setGravity(Gravity.CENTER, 0, 0)
      view.setBackgroundResource(R.drawable.toast_bg)
      val textView = view.findViewById<TextView>(android.R.id.message)
      textView.textSize = 14f
      textView.gravity = Gravity.CENTER
      textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.white))
    }
  }

  fun showShort(message: String) {
    shortToast.setText(message)
    shortToast.show()
  }
  fun showLong(message: String) {
    longToast.setText(message)
    longToast.show()
  }
}
