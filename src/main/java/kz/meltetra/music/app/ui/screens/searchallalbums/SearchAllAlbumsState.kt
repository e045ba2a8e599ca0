/*
 * Constructing an instance immediately starts the view model's search for the given query.
 */
package kz.meltetra.music.app.ui.screens.searchallalbums

class SearchAllAlbumsState(
    private val query: String,
    private val itemCount: Int,
    private val viewModel: SearchAllAlbumsViewModel
) {
    init {
        viewModel.start(query)
    }
}
