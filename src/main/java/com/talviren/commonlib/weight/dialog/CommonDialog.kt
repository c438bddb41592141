/*
 * The nested builder stores a message, button texts and a callback. create then inflates the
 * dialog, fills in the message and labels the confirm button, using a default text when none is
 * set. The cancel button appears only when setButtons supplied its text. Both buttons report to
 * the same callback, or only dismiss the dialog when none is set.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.R

/**
 * A message with a confirm button, and a cancel button when [CommonDialogBuilder.setButtons] names
 * one. With no callback a tap only closes the dialog.
 */
class CommonDialog(context: Context) : Dialog(context, R.style.CommonLibDialog) {

  init {
    setContentView(R.layout.cl_dialog_common)
  }

  class CommonDialogBuilder(private val context: Context?) {

    private var message: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var callback: DialogCallback? = null

    fun setMessage(message: String?) = apply { this.message = message }

    fun setContent(content: String?) = setMessage(content)

    fun setButtons(cancel: String, confirm: String) = apply {
      cancelText = cancel
      confirmText = confirm
    }

    fun setCallback(callback: DialogCallback) = apply { this.callback = callback }

    fun create(): CommonDialog {
      // A builder made with a null context throws NullPointerException here.
      val dialog = CommonDialog(context!!)
      dialog.findViewById<TextView>(R.id.clDialogMessage).text = message
      val confirm = dialog.findViewById<TextView>(R.id.clDialogConfirm)
      confirm.text = confirmText ?: context.getString(R.string.cl_confirm)
      confirm.setOnClickListener { onAction(dialog, false) }
      // setButtons sets both texts together, so a cancel text also means a confirm text was given.
      if (cancelText != null) {
        val cancel = dialog.findViewById<TextView>(R.id.clDialogCancel)
        cancel.text = cancelText
        cancel.visibility = View.VISIBLE
        cancel.setOnClickListener { onAction(dialog, true) }
      }
      return dialog
    }

    fun build(): CommonDialog = create()

    private fun onAction(dialog: CommonDialog, cancelled: Boolean) {
      val callback = callback
      // With a callback set, the dialog stays open unless the callback dismisses it.
      if (callback == null) dialog.dismiss() else callback.onDialogAction(dialog, cancelled)
    }
  }
}
