/*
 * Suspend function object taking a CoroutineScope; calling invoke does no work and never suspends.
 */
package com.garvotix.music.core.vm

import kotlinx.coroutines.CoroutineScope

internal class PlaylistMenuViewModelSetPlaylistPublicClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}
