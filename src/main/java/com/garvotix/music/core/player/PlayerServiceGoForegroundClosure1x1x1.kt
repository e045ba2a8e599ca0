/*
 * Takes a cover bitmap, which may be null, builds the notification with it, then starts foreground
 * mode and subscribes, in that order.
 */
package com.garvotix.music.core.player

import android.graphics.Bitmap

class PlayerServiceGoForegroundClosure1x1x1(
    private val service: PlayerService,
    private val isLike: Boolean
) : (Bitmap?) -> Unit {
    override fun invoke(bmp: Bitmap?) {
        service.initNotification(bmp, service.isVisibleLike(), isLike)
        service.startForeground()
        service.subscribe()
    }
}
