/*
 * Shows the app name and a QR code for a download URL received in the "extra_url" extra. It also
 * lets the user save that code as a PNG and download the file with OkDownload. launch is the way
 * in and refuses an empty URL with a toast. The first press of the download action builds and
 * enqueues one DownloadTask, which reports to WebDownloadListener with the shared mDialog; later
 * presses only show that dialog again. qrBitmap is made once in initViews and recycled in
 * onDestroy.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.okdownload.DownloadTask
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.util.logInfo
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.util.setOnLongClick
import com.talviren.commonlib.utils.QrCodeUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.BaseDialog
import com.talviren.commonlib.web.WebDownloadListener
import com.talviren.ttzclib.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AppDownloadActivity : BaseActivity() {
    private var url = ""
    /**
     * Made in initViews and handed to WebDownloadListener, so the same dialog comes back on later
     * download presses.
     */
    private lateinit var mDialog: BaseDialog
    private var downloadTask: DownloadTask? = null
    private var qrBitmap: Bitmap? = null

    companion object {

        fun launch(context: Context, url: String) {
            if (StringUtils.isEmpty(url)) {
                showToast("找不到下载地址")
                return
            }

            val intent = Intent(context, AppDownloadActivity::class.java)
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_download)

        url = intent.getStringExtra("extra_url")
        logInfo(this, "下载地址：$url")

        initViews()
    }

    private fun initViews() {
        mDialog = BaseDialog(this, true, R.style.BaseDialogTheme)

        findViewById<TextView>(R.id.tvAppName).setText(CommonLib.appName)
        // The QR code holds the download URL itself, at 400 by 400 px.
        qrBitmap = QrCodeUtils.createQrCode(url, 400, 400)
        findViewById<ImageView>(R.id.ivAppQRCode).setImageBitmap(qrBitmap)
        findViewById<ImageView>(R.id.ivAppQRCode).setOnLongClick {
            val builder = AlertDialog.Builder(this)
            val items = arrayOf<CharSequence>("保存图片")
            builder.setItems(items) { dialog, which ->
                //保存图片
                if (qrBitmap == null) {
                    ToastUtils.showShort("二维码生成失败")
                    return@setItems
                }

                saveQrCode(qrBitmap!!)
            }.create().show()
            true
        }

        findViewById<TextView>(R.id.actionDownload).setOnClick {
            //开始下载
            if (downloadTask == null) {
                // Adds the time in ms in front of the URL's last path segment, so repeated
                // downloads get distinct names, for example "<millis>app.apk".
                val fileName = "${System.currentTimeMillis()}${extractFileName(url)}"
                downloadTask = DownloadTask.Builder(url, getDownloadDir(this))
                        .setFilename(fileName)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                downloadTask!!.enqueue(WebDownloadListener(this@AppDownloadActivity, mDialog))
            } else {
                mDialog.show()
            }

        }
    }

    /**
     * Keeps whatever follows the last "/", query string included. A URL ending in "/" gives an
     * empty name.
     */
    private fun extractFileName(url: String) = url.split("/").takeLast(1)[0]


    private fun getDownloadDir(context: Context): File {
        // Uses the external cache when storage is mounted or built in, and the internal cache
        // otherwise.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.getExternalCacheDir()
        } else {
            context.getCacheDir()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        qrBitmap?.recycle()
    }

    private fun saveQrCode(bitmap: Bitmap) {
        val file = Environment.getExternalStorageDirectory()
        val path: String = file.getPath() + File.separator
        val fileDir = File("$path/QrCode/")

        if (!fileDir.exists()) {
            fileDir.mkdir()
        }

        // Every save goes to the same path, and an older file there is deleted first, so each save
        // replaces the last.
        val targetFile = File("$path/QrCode/QrCode.png")

        if (targetFile.exists()) {
            targetFile.delete()
        }

        // Without storage permission, or where the folder could not be made, nothing is saved.
        val outputStream = try { FileOutputStream(targetFile) } catch (e: IOException) { showToast("保存失败"); return }


        try {
            // PNG is lossless, so Android ignores the quality value of 90.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)) {
                outputStream.flush()
                outputStream.close()
            }

            ToastUtils.showShort("保存成功: ${targetFile.absolutePath}")
        } catch (e: Exception) {
            showToast("保存失败")
            e.printStackTrace()

        } finally {
            outputStream.close()
        }
    }
}
