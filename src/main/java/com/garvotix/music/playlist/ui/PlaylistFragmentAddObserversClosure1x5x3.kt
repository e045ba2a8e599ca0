/*
 * Provides one shared no-argument callback that does nothing when invoked.
 */
package com.garvotix.music.playlist.ui

internal object PlaylistFragmentAddObserversClosure1x5x3 : () -> Unit {
    override fun invoke() {}
}
