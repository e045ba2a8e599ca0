/*
 * Suspend function object that fetches a track URL for id from the player's remote data source,
 * then returns a copy of srcSpec with only its URI replaced by that link.
 */
package com.garvotix.music.core.player.new_player

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSpec
import kotlinx.coroutines.CoroutineScope

internal class NewPlayerGetPlayingUriOfTrackClosure2(
    private val srcSpec: DataSpec,
    private val player: NewPlayer,
    private val id: Int
) : suspend (CoroutineScope) -> DataSpec {
    override suspend fun invoke(scope: CoroutineScope): DataSpec {
        val trackUrl = player.trackRemoteDataSource.getTrackUrl(id, 0)
        val uri = Uri.parse(trackUrl.link)
        return srcSpec.withUri(uri)
    }
}
