/*
 * Shows a line of text with one button that closes the dialog. The text is held in the companion
 * rather than the instance, so every TipDialog shows whatever the latest newInstance call passed.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talviren.ssczlib.R
import kotlinx.android.synthetic.main.s_fragment_dialog_ti_shi.*

class TipDialog : DialogFragment() {

    companion object Factory {
        /**
         * This starts empty, so a dialog shown before any newInstance call, or recreated by the
         * system, shows the value stored last in this process, or nothing.
         */
        var content: String = ""
        fun newInstance(content: String): TipDialog {
            val tipDialog = TipDialog()
            this.content = content
            return tipDialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_dialog_ti_shi, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvContent.text = content
        tvQueDing.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Activity宽度
        if (dialog != null) {

            val dm = DisplayMetrics()
            val manager = activity!!.windowManager
            manager.getDefaultDisplay().getMetrics(dm)
            val width = dm.widthPixels
            // This uses the same 95% width rule as the other dialogs, and toInt truncates, so 721
            // px gives 684.
            dialog.window.setLayout((width * 0.95).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
