/*
 * Building this object starts the view model with the query.
 */
package kz.meltetra.music.app.ui.screens.searchalltracks

class SearchAllTracksState(private val query: String, private val itemCount: Int, private val viewModel: SearchAllTracksViewModel) {
    init {
        viewModel.start(query = query)
    }
}
