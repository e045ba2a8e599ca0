/*
 * Shows a start-up screen that waits for its view model to signal readiness, then opens the main
 * activity and finishes itself. The main activity is opened either plainly or through an intent
 * built from notification extras. onCreate applies the locale and subscribes to readiness.
 * startCatalog runs at most once per instance. handleNotification turns the launching intent's
 * type, data and trackId strings into an action intent, or null.
 */
package com.garvotix.music.splash.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.garvotix.music.core.ui.ActivityAppCompatBase
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.RestringHelper
import com.garvotix.music.splash.vm.VmActivitySplash
import com.google.firebase.perf.FirebasePerformance

import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivitySplash : ActivityAppCompatBase() {

    private val vm by viewModel<VmActivitySplash>()

    /**
     * Keeps a repeated true from the readiness observer from launching a second activity.
     */
    private var catalogIsStarting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace covers only the setup work in onCreate, not the wait for readiness.
        val trace = FirebasePerformance.startTrace("ActivitySplash.onCreate")
        super.onCreate(savedInstanceState)

        RestringHelper.applyLocale()

        vm.readyToStart.observe(this) {
            // Null or false values are ignored, so the screen stays until readiness becomes true.
            if (it == true) startCatalog()
        }

        trace.stop()
    }

    private fun startCatalog() {
        if (catalogIsStarting) return

        catalogIsStarting = true

        val mainActivityIntent = Intent(this, ActivityMain::class.java)

        val notificationIntent = handleNotification(intent)

        if (notificationIntent != null) {
            startActivity(notificationIntent)
        } else {
            startActivity(mainActivityIntent)
        }

        // Finishing removes the splash screen from the back stack, so pressing back does not
        // return to it.
        finish()
    }

    private fun handleNotification(notificationIntent: Intent?): Intent? {
        val type = notificationIntent?.getStringExtra("type")
        // Both ids stay 0 when absent. A non-numeric value throws, the exception is swallowed, and
        // any id not yet parsed stays 0. For example, data "abc" leaves trackId at 0 even if
        // trackId holds a valid number.
        var dataId = 0
        var trackId = 0

        try {
            val dataIdString = notificationIntent?.getStringExtra("data") ?: "0"
            dataId = dataIdString.toInt()

            val trackIdString = notificationIntent?.getStringExtra("trackId") ?: "0"
            trackId = trackIdString.toInt()
        } catch (e: Exception) {
        }

        // An unknown or missing type gives null, so startCatalog falls back to the plain main
        // activity. For example, type openAlbum with data "42" and no trackId yields
        // EXTRA_ALBUM_ID 42 and no track extra.
        val intent = when (type) {
            "showMessage" -> Intent("ACTION_START_FROM_FIREBASE_NOTIFICATION", Uri.EMPTY, this, ActivityMain::class.java)
            "openAlbum" -> {
                Intent("ACTION_START_FROM_FIREBASE_NOTIFICATION", Uri.EMPTY, this, ActivityMain::class.java).apply {
                    putExtra("EXTRA_ALBUM_ID", dataId)
                    // Closes activities above an existing main activity instead of stacking a new
                    // one on top.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // A trackId of 0 means no track, so the extra is left out.
                    if (trackId != 0) {
                        putExtra("EXTRA_TRACK_ID", trackId)
                    }
                }
            }
            "openCollection" -> {
                Intent("ACTION_START_FROM_FIREBASE_NOTIFICATION", Uri.EMPTY, this, ActivityMain::class.java).apply {
                        putExtra("EXTRA_SELECTION_ID", dataId)
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                        if (trackId != 0) {
                            putExtra("EXTRA_TRACK_ID", trackId)
                        }
                    }
            }
            else -> null
        }

        return intent
    }

}
