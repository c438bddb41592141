/*
 * Reuses the common dialog layout for a version prompt. The confirm tap dismisses the dialog and
 * enqueues an okdownload task for the stored url into a cache folder; progress goes to a
 * WebDownloadListener that holds a BaseDialog. Call setDownloadUrl before the tap, because the
 * task reads the url only at that moment.
 */
package com.talviren.commonlib.weight.update

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.liulishuo.okdownload.DownloadTask
import com.talviren.commonlib.R
import com.talviren.commonlib.web.WebDownloadListener
import com.talviren.commonlib.weight.dialog.BaseDialog

/**
 * "New version" dialog. 立即更新 downloads the APK with its progress shown, then opens the
 * installer; when the update is a must (not cancelable) there is no 以后再说.
 */
class UpdateDialog(private val activity: Activity, cancelable: Boolean) : Dialog(activity, R.style.CommonLibDialog) {

    private var downloadUrl = ""

    init {
        setContentView(R.layout.cl_dialog_common)
        setCancelable(cancelable)
        // Outside taps never close it, even when cancelable is true; the back key follows
        // cancelable.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.clDialogConfirm).apply {
            setText(R.string.cl_update_now)
            setOnClickListener { download(cancelable) }
        }
        // The later button is only set up and shown for a cancelable update.
        if (cancelable) {
            findViewById<TextView>(R.id.clDialogCancel).apply {
                setText(R.string.cl_update_later)
                visibility = View.VISIBLE
                setOnClickListener { dismiss() }
            }
        }
    }

    fun setDownloadUrl(url: String) {
        downloadUrl = url
    }

    fun setVersionName(name: String) {
        findViewById<TextView>(R.id.clDialogMessage).text = context.getString(R.string.cl_update_message, name)
    }

    private fun download(cancelable: Boolean) {
        dismiss()
        // externalCacheDir can be null when external storage is unavailable, so the app's internal
        // cache is used instead.
        val dir = activity.externalCacheDir ?: activity.cacheDir
        // The timestamp in the file name gives each download its own file.
        val task = DownloadTask.Builder(downloadUrl, dir)
            .setFilename("update_${System.currentTimeMillis()}.apk")
            .setMinIntervalMillisCallbackProcess(30)
            .build()
        // The same cancelable flag is handed on to the progress dialog.
        task.enqueue(WebDownloadListener(activity, BaseDialog(activity, cancelable, R.style.BaseDialogTheme)))
    }
}
