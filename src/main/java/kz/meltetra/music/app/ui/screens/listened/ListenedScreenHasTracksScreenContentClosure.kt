/*
 * Track callback that ignores its track and does nothing.
 */
package kz.meltetra.music.app.ui.screens.listened

import kz.meltetra.music.domain.entity.Track

internal object ListenedScreenHasTracksScreenContentClosure : (Track) -> Unit {
    override fun invoke(track: Track) {}
}
