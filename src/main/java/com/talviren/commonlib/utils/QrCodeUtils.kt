/*
 * Encodes text into a ZXing QR matrix and paints it pixel by pixel into a bitmap.
 */
package com.talviren.commonlib.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtils {

  /**
   * A black-on-white QR code of [content], [width] x [height] px; null if it cannot be made.
   */
  fun createQrCode(content: String, width: Int, height: Int): Bitmap? {
    if (content.isEmpty()) return null
    return try {
      val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
      val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
      // Pixels go row by row: index i reads column i % width and row i / width, so with width 5, i
      // = 7 reads (2, 1).
      val pixels = IntArray(width * height) { if (matrix.get(it % width, it / width)) Color.BLACK else Color.WHITE }
      Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
      null
    }
  }
}
