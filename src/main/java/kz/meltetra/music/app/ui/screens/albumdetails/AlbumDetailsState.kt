/*
 * Building this holder calls start on the view model with the artist and album ids.
 */
package kz.meltetra.music.app.ui.screens.albumdetails

class AlbumDetailsState(
    artistId: String,
    albumId: String,
    private val viewModel: AlbumDetailsViewModel
) {

    init {
        viewModel.start(artistId, albumId)
    }
}
