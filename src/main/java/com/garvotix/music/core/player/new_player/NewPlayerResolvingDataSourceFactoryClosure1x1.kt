/*
 * Resolves a DataSpec on the IO dispatcher. When online, http and https specs pass through
 * unchanged; when offline they throw OfflineException. Other schemes go to the player's
 * getDataSpec with the URI host in both modes.
 */
package com.garvotix.music.core.player.new_player

import com.garvotix.music.core.player.OfflineException
import com.google.android.exoplayer2.upstream.DataSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class NewPlayerResolvingDataSourceFactoryClosure1x1(
    private val player: NewPlayer,
    private val srcSpec: DataSpec
) : suspend (CoroutineScope) -> DataSpec {
    override suspend fun invoke(scope: CoroutineScope): DataSpec {
        // Cancels any job that an earlier call stored in the shared player field before replacing
        // it.
        player.resolvingDataSourceJob?.cancel()

        player.resolvingDataSourceJob = scope.async(Dispatchers.IO) {
            if (player.prefs.isOffline) {
                if (srcSpec.uri.scheme == "https" || srcSpec.uri.scheme == "http") {
                    throw OfflineException()
                }
                player.getDataSpec(srcSpec.uri.host, srcSpec)
            } else {
                if (srcSpec.uri.scheme == "https" || srcSpec.uri.scheme == "http") {
                    srcSpec
                } else {
                    player.getDataSpec(srcSpec.uri.host, srcSpec)
                }
            }
        }

        // Reads the shared field back and awaits it; a null or non-DataSpec result throws a plain
        // Exception.
        return (player.resolvingDataSourceJob as? Deferred<*>)?.await() as? DataSpec ?: throw Exception()
    }
}
