/*
 * Debug logging gated by Config.loggingEnabled, which prefixes each tag, so tag "player" becomes
 * "mobimusic_player".
 */
package kz.meltetra.music.domain

import android.util.Log

object Logger {

    private const val TAG = "mobimusic"

    fun logD(tag: String, message: String, throwable: Throwable? = null) {
        if (Config.loggingEnabled) {
            Log.d("${TAG}_$tag", message, throwable)
        }
    }
}
