/*
 * Given a list of tracks, copies the offline status of the entry whose id matches onto the held
 * track, then publishes it.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import kz.meltetra.music.domain.entity.Track

internal class PlayerViewModelSetupItemObserverClosure(private val item: Track, private val model: PlayerViewModel) : (List<Track>) -> Unit {
    override fun invoke(list: List<Track>) {
        // Only the first match is used; on an empty list or no match, nothing changes.
        list.firstOrNull { it.id == item.id }?.let {
            item.offlineStatus = it.offlineStatus
            model.currentTrackSavedDataInternal.value = item.offlineStatus
        }
    }
}
