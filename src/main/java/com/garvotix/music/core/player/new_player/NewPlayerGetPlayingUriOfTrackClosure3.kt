/*
 * Suspend function object that asks the player to replace the media source for track with uri,
 * passing true as the final argument.
 */
package com.garvotix.music.core.player.new_player

import android.net.Uri
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.CoroutineScope

internal class NewPlayerGetPlayingUriOfTrackClosure3(
    private val player: NewPlayer,
    private val track: Track,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        player.replaceMediaSource(track, uri, true)
    }
}
