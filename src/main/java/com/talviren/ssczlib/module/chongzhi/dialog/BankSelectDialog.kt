/*
 * Shows a bottom-anchored dialog where the user picks one bank from a list and confirms it.
 * newInstance hands in the bank list and the confirm callback. onViewCreated preselects the first
 * bank and lets row taps change the selection, and the confirm button passes the current selection
 * to the callback. onStart sizes the window to the full display width, anchors it at the bottom
 * and makes the list half the display height. Confirming does not close the dialog; only the close
 * icon dismisses it here.
 */
package com.talviren.ssczlib.module.chongzhi.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.PayTransfer
import com.talviren.ssczlib.module.chongzhi.adapter.BankAdapter

class BankSelectDialog : DialogFragment() {
    private lateinit var banks: List<PayTransfer.BanksBean>
    /**
     * Holds the bank the confirm button reports; it starts as the first bank and follows the last
     * tapped row.
     */
    private lateinit var selectBank: PayTransfer.BanksBean
    private lateinit var clickSureCallBack: SureCallback

    companion object {
        /**
         * The fields are set on the instance and not saved in arguments, so callers must build the
         * dialog through this factory.
         */
        fun newInstance(banks: List<PayTransfer.BanksBean>, clickSureCallBack: SureCallback): BankSelectDialog {
            val dialog = BankSelectDialog()
            dialog.banks = banks
            dialog.clickSureCallBack = clickSureCallBack
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_dialog_xuanze_yinhang, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog frame and uses the default theme, so onStart's window settings decide
        // the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
        // Recreated after a rotation, it has no banks or callback: it closes, and the user chooses again.
        if (!::banks.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list must hold at least one bank, since the first one is read without a check.
        selectBank = banks[0]
        view.findViewById<TextView>(R.id.btnNext).text = "完成"
        view.findViewById<TextView>(R.id.btnNext).setOnClickListener {
            clickSureCallBack.onSureClick(selectBank)
        }
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.rvBanks).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = BankAdapter(banks)
        // A tap both marks the row in the adapter and updates selectBank, so the highlighted row
        // and the confirmed bank stay in step.
        adapter.setOnItemClickListener { mAdapter, view, position ->
            adapter.setSelectedBank(position)
            selectBank = mAdapter.getItem(position) as PayTransfer.BanksBean
        }
        view.findViewById<RecyclerView>(R.id.rvBanks).adapter = adapter
    }

    override fun onStart() {
        super.onStart()

        // getDialog is null when the fragment is not shown as a dialog, and then all window setup
        // is skipped.
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)

            dialog!!.window!!.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)

            val rvBankLp = view!!.findViewById<RecyclerView>(R.id.rvBanks).layoutParams
            // Caps the list at half the display height; on a display 1920 pixels tall the list
            // gets 960 pixels.
            rvBankLp.height = (dm.heightPixels * 0.5).toInt()

            dialog!!.window!!.setGravity(Gravity.BOTTOM)

            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(
                resources.getColor(R.color.s_dialog_bg)))

            val mRootView = view!!.findViewById<LinearLayout>(R.id.mRootView)

            mRootView.setBackgroundResource(R.drawable.s_xz_bank_dialog_bg)
        }
    }

    interface SureCallback {
        fun onSureClick(bank: PayTransfer.BanksBean)
    }

}
