/*
 * Glide target for a sized cover load that caches the bitmap weakly under the track id, then
 * passes it to a callback.
 */
package com.garvotix.music.core.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

class PlayerServiceDownloadImageClosure1x1(
    width: Int, height: Int,
    private val service: PlayerService,
    private val idTrack: Int,
    private val imageCallback: (Bitmap) -> Unit
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.coversCache[idTrack] = WeakReference(resource)
        imageCallback.invoke(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // The map entry stays, and only its weak reference is emptied, so a lookup can find the
        // key with no bitmap.
        service.coversCache[idTrack]?.clear()
    }
}
