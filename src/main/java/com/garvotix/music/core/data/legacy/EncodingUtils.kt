/*
 * Hashes the UTF-8 bytes of a string with MD5 and turns the 16-byte digest into lowercase hex or a
 * Base64 key.
 */
package com.garvotix.music.core.data.legacy

import android.util.Base64

import java.security.MessageDigest

object EncodingUtils {
    private val hexArray = "0123456789abcdef".toCharArray()

    fun md5Hex(src: String): String {
        return bytesToHex(md5(src.toByteArray()))
    }

    // URL-safe Base64 of the MD5 digest, without padding
    fun imageResizerKey(src: String): String {
        // The 16 digest bytes encode to 24 characters ending in "==", so the key is 22 characters.
        return Base64.encodeToString(md5(src.toByteArray()), Base64.NO_WRAP).replace('+', '-')
            .replace('/', '_').replace("=", "")
    }

    private fun md5(src: ByteArray): ByteArray {
        return MessageDigest.getInstance("MD5").digest(src)
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking turns a negative byte such as -1 into 255, which becomes "ff".
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }
}
