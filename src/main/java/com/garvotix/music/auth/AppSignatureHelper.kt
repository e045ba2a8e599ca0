/*
 * Computes the app's SMS Retriever hash strings from the signing certificates the PackageManager
 * reports for this package.
 */
package com.garvotix.music.auth

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import com.garvotix.music.logging.logError
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * The app's hash strings for the SMS Retriever API: the message that carries the sign-in code must end with one.
 * Each is the first 11 Base64 characters of SHA-256("<package> <signature>").
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {

    /**
     * Recomputed on each read; a missing package drops all entries and a failed hash drops that
     * one, so the list may be empty.
     */
    val appSignatures: ArrayList<String>
        get() {
            val hashes = ArrayList<String>()
            try {
                @Suppress("DEPRECATION")
                val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                signatures?.forEach { signature ->
                    hash(packageName, signature.toCharsString())?.let { hashes.add(it) }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                logError(e)
            }
            return hashes
        }

    private fun hash(packageName: String, signature: String): String? = try {
        val digest = MessageDigest.getInstance(HASH_TYPE)
        digest.update("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
        // Nine bytes are 72 bits, which Base64 writes as 12 characters without padding; the first
        // 11 are kept.
        val hashSignature = digest.digest().copyOfRange(0, NUM_HASHED_BYTES)
        Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP).substring(0, NUM_BASE64_CHAR)
    } catch (e: Exception) {
        logError(e)
        null
    }

    companion object {
        private const val HASH_TYPE = "SHA-256"
        private const val NUM_HASHED_BYTES = 9
        private const val NUM_BASE64_CHAR = 11
    }
}
