package kz.meltetra.music.app.ui.screens.selectionalltracks

/**
 * State holder for the All Tracks screen.
 */
class SelectionAllTracksState(
    selectionId: String,
    private val viewModel: SelectionAllTracksViewModel,
) {
    init {
        viewModel.start(selectionId)
    }
}
