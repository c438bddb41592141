package com.talviren.commonlib.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES string cipher: the key is the SHA-256 of the key string, the result is Base64 of the random IV
 * followed by the cipher text.
 */
object AesUtils {

  private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

  /**
   * SHA-256 always gives 32 bytes, so any key string yields an AES-256 key.
   */
  private fun keyOf(key: String) =
    SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")

  fun encrypt(key: String, data: String): String {
    // A fresh 16-byte IV for each call, so the same text encrypts differently every time.
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance(TRANSFORMATION)
    cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), IvParameterSpec(iv))
    return Base64.encodeToString(iv + cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
  }

  /**
   * Null when the text is empty or was not made by [encrypt] with this key.
   */
  fun decrypt(key: String, data: String?): String? {
    if (data.isNullOrEmpty()) return null
    return try {
      val bytes = Base64.decode(data, Base64.NO_WRAP)
      val cipher = Cipher.getInstance(TRANSFORMATION)
      // The first 16 bytes are the IV and the rest is cipher text; shorter input throws and yields
      // null.
      cipher.init(Cipher.DECRYPT_MODE, keyOf(key), IvParameterSpec(bytes, 0, 16))
      String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    } catch (e: Exception) {
      null
    }
  }
}
