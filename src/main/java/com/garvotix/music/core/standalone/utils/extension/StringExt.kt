package com.garvotix.music.core.standalone.utils.extension

import android.util.Base64
import com.garvotix.music.logging.logError
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The value as it is kept in the preferences (Base64). */
fun String.encoded(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

/** The value kept by [encoded], or null when it isn't such a value. */
fun String.decoded(): String? =
    runCatching { String(Base64.decode(this, Base64.NO_WRAP), Charsets.UTF_8) }.getOrNull()

/** The message with the server's trace id, when there is one. */
fun String?.addTraceId(traceId: String?): String =
    if (traceId.isNullOrBlank()) orEmpty() else "${orEmpty()} (traceId: $traceId)"

private const val ENCRYPTION_KEY_SOURCE = "com.garvotix.music.performance"

/** The value encrypted (AES, Base64) for the performance traces, or null when that fails. */
fun String.encrypted(): String? = try {
    val key = MessageDigest.getInstance("SHA-256").digest(ENCRYPTION_KEY_SOURCE.toByteArray()).copyOf(16)
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
    Base64.encodeToString(cipher.doFinal(toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
} catch (e: Exception) {
    logError(e)
    null
}
