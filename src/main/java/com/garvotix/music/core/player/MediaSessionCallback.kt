/*
 * Routes media session transport requests from MediaSessionCompat to the given PlayerService. Each
 * transport override calls the superclass first, then the matching service method. A play, pause,
 * skip or stop request passes true to the service.
 */
package com.garvotix.music.core.player

import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.garvotix.music.logging.logger.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MediaSessionCallback(private val musicService: PlayerService): MediaSessionCompat.Callback(), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, which here is only the unknown-action branch.
     */
    private val logger: ILogger by inject()

    /**
     * Only the default handling runs, with no service call; the same holds for queue-item removal.
     */
    override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
        super.onCommand(command, extras, cb)
    }

    override fun onRemoveQueueItem(description: MediaDescriptionCompat?) {
        super.onRemoveQueueItem(description)
    }

    override fun onPlay() {
        super.onPlay()
        musicService.play(true)
    }

    override fun onPause() {
        super.onPause()
        musicService.pause(true)
    }

    override fun onSkipToNext() {
        super.onSkipToNext()
        musicService.forward(true)
    }

    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        musicService.back(true)
    }

    override fun onStop() {
        super.onStop()
        // Stop is handled exactly like pause.
        musicService.pause(true)
    }

    override fun onSeekTo(pos: Long) {
        super.onSeekTo(pos)
        // The position is passed through unchanged, in milliseconds as MediaSessionCompat delivers
        // it.
        musicService.seek(pos)
    }

    override fun onCustomAction(action: String, extras: Bundle?) {
        // Any other action string is only logged as an error, and the superclass is not called.
        when (action) {
            "ACTION_LIKE" -> musicService.actionLike()
            else -> {
                logger.error("not custom action")
            }
        }
    }
}
