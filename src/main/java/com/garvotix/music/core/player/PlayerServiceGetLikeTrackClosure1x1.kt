/*
 * Passes a like state that is already known to a callback, as a suspending block that ignores its
 * coroutine scope.
 */
package com.garvotix.music.core.player

import kotlinx.coroutines.CoroutineScope

class PlayerServiceGetLikeTrackClosure1x1(
    private val onLike: (Boolean) -> Unit,
    private val isLike: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onLike.invoke(isLike)
    }
}
