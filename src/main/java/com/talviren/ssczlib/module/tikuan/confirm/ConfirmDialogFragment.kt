/*
 * Shows a message in a dialog with a confirm and a cancel button, sized to 95% of the screen
 * width. newInstance keeps the text and the callback in plain fields rather than in the arguments
 * Bundle, so an instance the system recreates has neither, and onCreate closes it. Confirm runs
 * the callback and then dismisses; cancel only dismisses.
 */
package com.talviren.ssczlib.module.tikuan.confirm

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talviren.ssczlib.R
import kotlinx.android.synthetic.main.s_fragment_dialog_qd_qx.*

/**
 * 普通通用提示框
 * 可带取消按钮
 */
class ConfirmDialogFragment : DialogFragment() {
    companion object {
        /**
         * Both values must be set before the fragment is shown, because onViewCreated reads
         * content and calls the lateinit callback.
         */
        fun newInstance(content: String, clickSureCallBack: ConfirmDialogFragment.ClickSureCallBack): ConfirmDialogFragment {
            return ConfirmDialogFragment().apply {
                this.content = content
                this.clickSureCallBack = clickSureCallBack
            }
        }
    }

    var content = ""

    lateinit var clickSureCallBack: ClickSureCallBack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after a rotation, it has no callback: it closes, and the user opens it again.
        if (!::clickSureCallBack.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_dialog_qd_qx, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvContent.apply {
            text = content
        }
        tvQueDing.setOnClickListener {
            clickSureCallBack.onClickSure()
            dismiss()
        }
        tvQuXiao.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            //获取屏幕的宽高
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // On a screen 1080 px wide, the window becomes 1026 px wide, and its height follows
            // the content.
            dialog!!.window.setLayout((dm.widthPixels * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface ClickSureCallBack {
        fun onClickSure()
    }

}
