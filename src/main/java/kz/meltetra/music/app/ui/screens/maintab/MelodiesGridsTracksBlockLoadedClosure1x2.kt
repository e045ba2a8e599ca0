/*
 * Builds lazy-row content from the tracks at and after centerIndex, one MelodyGridItem each,
 * marking the playing track and forwarding clicks with that track.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyListScope
import kz.meltetra.music.app.ui.screens.MelodyGridItem
import kz.meltetra.music.domain.entity.Track

// Row content with the tracks from the center index on.
internal class MelodiesGridsTracksBlockLoadedClosure1x2(
    private val data: List<Track>,
    private val centerIndex: Int,
    private val playingTrackId: String?,
    private val itemClickListener: (track: Track) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(section: LazyListScope) {
        // For example, 5 tracks with centerIndex 2 shows tracks 2 to 4; with the same inputs the
        // before-center closure shows the rest without overlap.
        val later = data.subList(centerIndex, data.size)
        val trackIdPlaying = playingTrackId
        val clickListener = itemClickListener
        section.items(later.size) { index ->
            val track = later[index]
            MelodyGridItem(
                track,
                track.id == trackIdPlaying,
                { clickListener(track) }
            )
        }
    }
}
