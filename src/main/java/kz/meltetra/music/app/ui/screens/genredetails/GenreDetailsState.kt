/*
 * Holder whose creation starts the given view model with the genre id.
 */
package kz.meltetra.music.app.ui.screens.genredetails

class GenreDetailsState(
    genreId: String,
    private val viewModel: GenreDetailsViewModel
) {

    init {
        viewModel.start(genreId)
    }

}
