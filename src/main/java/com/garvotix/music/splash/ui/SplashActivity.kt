/*
 * Decides where the app goes at launch and plays a looping splash video while it waits. A
 * signed-in user goes straight to startCatalog. Otherwise the view model tries to sign in an old
 * user while a bundled asset video plays. Once playback starts, a four-second timer runs, then the
 * code waits on oldUserAuthorized and picks onboarding or the catalog. startCatalog may swap the
 * plain main-screen intent for one built from notification extras. The player lives in
 * splashPlayer so onDestroy can release it.
 */
package com.garvotix.music.splash.ui

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.ui.BindingActivityAppCompat
import com.garvotix.music.core.util.RestringHelper
import com.garvotix.music.databinding.SplashScreenVideoLayoutBinding
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.onboarding.OnBoardingActivity
import com.garvotix.music.splash.vm.SplashActivityViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.firebase.perf.FirebasePerformance
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BindingActivityAppCompat<SplashScreenVideoLayoutBinding>(
    SplashScreenVideoLayoutBinding::inflate
) {

    private val logger: ILogger by inject()
    private val viewModel: SplashActivityViewModel by viewModel()
    private var catalogIsStarting = false
    private var splashPlayer: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace spans the whole routing decision, including player setup on the
        // unauthenticated path.
        val onCreateTrace = FirebasePerformance.startTrace("ActivitySplash.onCreate")
        super.onCreate(savedInstanceState)
        RestringHelper.applyLocale()
        viewModel.initWorkers()
        viewModel.setupCrashlyticsInfo()

        // Auth.isAuth is read again after the timer, because tryToAuthOldUser may change the
        // answer in the meantime.
        if (!Auth.isAuth()) {
            viewModel.tryToAuthOldUser()
            setUpVideoStandalone()
        }

        else {
            startCatalog()
        }

        onCreateTrace.stop()
    }

    override fun onDestroy() {
        // The player exists only on the unauthenticated path, so the safe call covers both routes.
        splashPlayer?.release()
        splashPlayer = null
        super.onDestroy()
    }

    private fun setUpVideoStandalone() {
        // The window may extend past the screen decorations, letting the video fill the whole
        // display.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Kept in splashPlayer so it can be released in onDestroy.
        val player = ExoPlayer.Builder(baseContext).build().also { splashPlayer = it }

        val dataSourceFactory = DefaultDataSource.Factory(baseContext)

        val videoSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse("file:///android_asset/video_splash.mp4")))

        binding.splashVideoPlayer.setPlayer(player)

        player.setMediaSource(videoSource)
        player.prepare()
        // Looping keeps the video on screen for however long the timer and the sign-in result
        // take.
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
        player.setPlayWhenReady(true)
        player.addListener(object : Player.Listener {

            // The view stays hidden and the countdown does not start until frames are actually
            // playing, so a slow prepare does not eat into the four seconds.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    binding.splashVideoPlayer.visibility =  View.VISIBLE
                    timer.start()
                }
            }

            // A playback failure goes straight to onboarding, without waiting for the timer or the
            // sign-in result.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                startOnBoardingActivity()
            }
        })
    }


    fun startOnBoardingActivity() {
        startActivity(Intent(this@SplashActivity, OnBoardingActivity::class.java))
        finish()
    }

    /**
     * As a property initializer, this timer is built before onCreate runs: 4000 ms in total, with
     * 1000 ms ticks that do nothing.
     */
    private val timer = object : CountDownTimer(4000, 1000) {
        override fun onTick(millisUntilFinished: Long) = Unit

        override fun onFinish() {
            // The emitted value is ignored, and the route is decided by reading Auth.isAuth
            // afresh. Each emission runs this block again.
            viewModel.oldUserAuthorized.observe(this@SplashActivity){
                if (!Auth.isAuth()) startOnBoardingActivity()
                else startCatalog()
            }
        }
    }

    fun startCatalog() {
        // This runs before the guard, so it fires on every call, including repeats.
        viewModel.getBonusStatus()

        // Guards against launching the catalog more than once
        if (catalogIsStarting) return
        catalogIsStarting = true

        val nextIntent = Intent(this, ActivityMain::class.java)

        // Reads the extras of the intent that launched this activity.
        val intentByNotification = handleNotification(intent)

        if (intentByNotification != null) {
            startActivity(intentByNotification)
        } else {
            startActivity(nextIntent)
        }



        finish()

    }

    private fun handleNotification(intent: Intent?): Intent? {
        val NOTIFICATION_TYPE = "type"
        val NOTIFICATION_DATA = "data"
        val NOTIFICATION_TRACK_ID = "trackId"

        val notificationType = intent?.getStringExtra(NOTIFICATION_TYPE)

        var notificationData = 0
        var notificationTrackId = 0
        // Data is parsed first, so "12" with a trackId of "x" gives data 12 and trackId 0, while a
        // bad data value leaves both at 0.
        try {
            notificationData = (intent?.getStringExtra(NOTIFICATION_DATA) ?: "0").toInt()
            notificationTrackId = (intent?.getStringExtra(NOTIFICATION_TRACK_ID) ?: "0").toInt()
        } catch (e: Exception) {
            // malformed values keep whatever was parsed so far
        }

        // A missing or unknown type returns null, and startCatalog then opens the plain main
        // screen.
        return when (notificationType) {
            NOTIFICATION_TYPE_NEW_ALBUM -> {
                Intent(
                    ACTION_START_FROM_FIREBASE_NOTIFICATION,
                    Uri.EMPTY,
                    this,
                    ActivityMain::class.java
                ).apply {
                    putExtra(EXTRA_ALBUM_ID, notificationData)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // A trackId of 0 is treated as absent, so the extra is omitted.
                    if (notificationTrackId != 0) putExtra(
                        EXTRA_TRACK_ID,
                        notificationTrackId
                    )
                }
            }
            // Messages carry no ids and no clear-top flag.
            NOTIFICATION_TYPE_MESSAGE -> {
                Intent(
                    ACTION_START_FROM_FIREBASE_NOTIFICATION,
                    Uri.EMPTY,
                    this,
                    ActivityMain::class.java
                )

            }
            NOTIFICATION_TYPE_COLLECTION -> {
                Intent(
                    ACTION_START_FROM_FIREBASE_NOTIFICATION,
                    Uri.EMPTY,
                    this,
                    ActivityMain::class.java
                ).apply {
                    putExtra(EXTRA_SELECTION_ID, notificationData)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    if (notificationTrackId != 0) putExtra(
                        EXTRA_TRACK_ID,
                        notificationTrackId
                    )
                }
            }

            else -> null
        }
    }

    /**
     * The type strings must match the "type" extra sent with a notification, and the action and
     * extra keys are what the main screen receives.
     */
    companion object {
        private const val NOTIFICATION_TYPE_NEW_ALBUM = "openAlbum"
        private const val NOTIFICATION_TYPE_MESSAGE = "showMessage"
        private const val NOTIFICATION_TYPE_COLLECTION = "openCollection"
        private const val ACTION_START_FROM_FIREBASE_NOTIFICATION = "ACTION_START_FROM_FIREBASE_NOTIFICATION"
        private const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        private const val EXTRA_SELECTION_ID = "EXTRA_SELECTION_ID"
        private const val EXTRA_TRACK_ID = "EXTRA_TRACK_ID"
    }
}
