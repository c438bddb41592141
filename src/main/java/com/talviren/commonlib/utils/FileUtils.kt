package com.talviren.commonlib.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

object FileUtils {

  /** The public download folder; it may not exist yet. */
  fun getDownloadDirectory(): String =
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

  /** A new photo file's path in the download folder. */
  fun createCameraFilePath(): String = getDownloadDirectory() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg"

  /**
   * The intent has no category or chooser, so the system lists every app that handles ACTION_PICK
   * for images.
   */
  fun createGalleryIntent(): Intent =
    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")

  /**
   * The camera writes the photo into [file]; from Android 7.0 on the file is shared through the
   * app's FileProvider, authority "<package>.fileprovider".
   */
  fun createCameraIntent(context: Context, file: File?): Intent {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    if (file != null) {
      val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Apps targeting Android 7.0 or later may not pass file URIs to other apps. The grant
        // flags let the camera write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
      } else {
        Uri.fromFile(file)
      }
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    }
    return intent
  }

  /**
   * The picked image's path when [data] holds one (gallery), else the photo file's path (camera).
   */
  fun resolveResultPath(context: Context, cameraFile: File?, data: Intent?): String? {
    // No data URI means a camera result: the photo went to cameraFile, and a null cameraFile gives
    // null.
    val uri = data?.data ?: return cameraFile?.absolutePath
    if ("file" == uri.scheme) return uri.path
    // A content URI is looked up in the media store's DATA column. A null cursor or an empty
    // result gives null.
    context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
      if (it.moveToFirst()) return it.getString(0)
    }
    return null
  }
}
