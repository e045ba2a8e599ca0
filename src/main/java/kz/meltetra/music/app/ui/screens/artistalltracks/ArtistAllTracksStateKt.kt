/*
 * Remembers one state per artist and view model pair, so start runs again only when either key
 * changes.
 */
@file:JvmName("ArtistAllTracksStateKt")

package kz.meltetra.music.app.ui.screens.artistalltracks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberArtistAllTracksState(artistId: String, viewModel: ArtistAllTracksViewModel): ArtistAllTracksState {
    val state = remember(artistId, viewModel) {
        ArtistAllTracksState(artistId, viewModel)
    }
    return state
}
