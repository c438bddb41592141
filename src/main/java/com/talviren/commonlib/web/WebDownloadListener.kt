/*
 * Mirrors an OkDownload task's callbacks in a progress dialog. The start resets the dialog to 0%
 * and shows it, and connection and progress events update the percent. The end closes the dialog,
 * then either opens the file with the package installer or shows a failure toast. The activity
 * hosts the dialog and also starts the install screen.
 */
package com.talviren.commonlib.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.talviren.commonlib.R
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.BaseDialog
import java.io.File

/**
 * Shows a download's progress in [dialog]; a finished APK is handed to the package installer.
 */
class WebDownloadListener(private val activity: Activity, private val dialog: BaseDialog) : DownloadListener1() {

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        dialog.setProgress(0, 0)
        // The dialog is not shown over an activity that is already finishing.
        if (!activity.isFinishing) dialog.show()
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        dialog.setProgress(currentOffset, totalLength)
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        dialog.setProgress(currentOffset, totalLength)
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        dialog.dismiss()
        val file = task.file
        // Any cause other than COMPLETED, such as an error or a cancel, and a task with no file,
        // both end in the failure toast.
        if (cause == EndCause.COMPLETED && file != null) {
            activity.startActivity(installIntent(file))
        } else {
            ToastUtils.showShort(activity.getString(R.string.cl_download_failed))
        }
    }

    /** From Android 7.0 on the file goes through the app's FileProvider ("<package>.fileprovider"). */
    private fun installIntent(file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The installer can read the content URI only through this read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        return intent.setDataAndType(uri, "application/vnd.android.package-archive")
    }
}
