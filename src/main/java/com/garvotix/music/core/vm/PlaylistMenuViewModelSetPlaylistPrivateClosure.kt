/*
 * Suspend block over a CoroutineScope; invoke returns at once and leaves the scope untouched.
 */
package com.garvotix.music.core.vm

import kotlinx.coroutines.CoroutineScope

internal class PlaylistMenuViewModelSetPlaylistPrivateClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}
