/*
 * Turns an encoded string into text by dropping every =, keeping only the characters at even
 * positions, Base64-decoding what remains, and cutting two leading and four trailing characters
 * from the result.
 */
package com.talviren.commonlib.utils

import android.util.Base64
import java.io.IOException

/**
 * 字符串解码器
 */

object StringDecoder {

  @Throws(IOException::class)
  fun decode(data: String): String {
    val filteredData = data.replace("=", "").filterIndexed { index, _ -> index % 2 == 0 }
    val decodedBytes = Base64.decode(filteredData.trim(), Base64.DEFAULT)
    val decodedData = String(decodedBytes)
    // Decoded text of length 10 yields its characters 2 through 5; text shorter than 6 characters
    // makes substring throw.
    return decodedData.substring(2, decodedData.length - 4)
  }

}
