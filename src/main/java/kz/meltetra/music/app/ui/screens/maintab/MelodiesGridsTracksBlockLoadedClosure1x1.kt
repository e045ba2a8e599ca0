/*
 * Builds lazy-row content from the tracks before centerIndex, one MelodyGridItem each, marking the
 * one whose id equals the playing id and forwarding clicks with that track.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.lazy.LazyListScope
import kz.meltetra.music.app.ui.screens.MelodyGridItem
import kz.meltetra.music.domain.entity.Track

// Row content with the tracks before the center index.
internal class MelodiesGridsTracksBlockLoadedClosure1x1(
    private val data: List<Track>,
    private val centerIndex: Int,
    private val playingTrackId: String?,
    private val itemClickListener: (track: Track) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(section: LazyListScope) {
        // For example, 5 tracks with centerIndex 2 shows tracks 0 and 1; a centerIndex outside
        // 0..data.size throws.
        val earlier = data.subList(0, centerIndex)
        val trackIdPlaying = playingTrackId
        val clickListener = itemClickListener
        section.items(earlier.size) { index ->
            val track = earlier[index]
            MelodyGridItem(
                track,
                track.id == trackIdPlaying,
                { clickListener(track) }
            )
        }
    }
}
