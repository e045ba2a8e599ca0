/*
 * Checks connectivity and then the offline-mode preference before a network action. When either
 * blocks it, the user is told why and true is returned so the caller can stop; otherwise false is
 * returned. A lost connection always gets a toast, while offline mode gets either a toast or a
 * dialog leading to My Music.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.os.Looper
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InternetModeUtils(
    val context: Context,
    val prefs: Prefs,
    val networkUtils: NetworkUtils,
    private val nav: Navigation,
) {

    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Connectivity is checked first, so a device that is both disconnected and in offline mode
     * gets the no-internet message, not the offline one.
     */
    fun showInternetModeToastIfNeed(): Boolean {
        return when {
            !networkUtils.isConnected -> {
                showToast(context.getString(R.string.label_no_internet))
                true
            }

            prefs.isOffline -> {
                showToast(context.getString(R.string.label_offline_mode))
                true
            }

            else -> false
        }
    }

    fun showGoToMyMusicDialogIfNeed(con: Context): Boolean {
        return when {
            !networkUtils.isConnected -> {
                showToast(con.getString(R.string.label_no_internet))
                true
            }

            prefs.isOffline -> {
                showDialogGoToMyMusic(con)
                true
            }

            else -> {
                false
            }
        }
    }

    // Toasts must be shown on the main thread
    private fun showToast(text: String) {
        // On the main thread the toast is shown synchronously. From any other thread it is queued
        // on the main dispatcher and appears after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showToast(context, text, 1)
        } else {
            uiScope.launch {
                ToastUtils.showToast(context, text, 1)
            }
        }
    }

    private fun showDialogGoToMyMusic(con: Context) {
        // The confirm action opens My Music through nav, and the dismiss action does nothing.
        showDialogBigSmallVerticalButtons(
            con,
            null,
            con.getString(R.string.offline_mode_alert_description),
            con.getString(R.string.nav_my_music),
            con.getString(R.string.not_now),
            {
                nav.showMyMusic()
            },
            {}
        )
    }
}
