/*
 * Creates the album details state once for each set of keys at a composition site.
 */
@file:JvmName("AlbumDetailsStateKt")

package kz.meltetra.music.app.ui.screens.albumdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberAlbumDetailsState(
    artistId: String,
    albumId: String,
    viewModel: AlbumDetailsViewModel
): AlbumDetailsState {
    // Equal keys reuse the state, but changing any key builds a new one, so start runs again.
    return remember(artistId, albumId, viewModel) {
        AlbumDetailsState(artistId, albumId, viewModel)
    }
}
