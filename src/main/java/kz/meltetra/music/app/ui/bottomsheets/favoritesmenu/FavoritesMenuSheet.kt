/*
 * Shows the shared saved-menu sheet content wired to the favorites menu view model, and tells the
 * model when the sheet enters and leaves composition.
 */
package kz.meltetra.music.app.ui.bottomsheets.favoritesmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.ui.bottomsheets.savedmenu.SavedMenuSheetContent
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun FavoritesMenuSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    model: FavoritesMenuViewModel = viewModel(factory = viewModelFactory)
) {
    // The constant key runs this effect once per entry into composition, not on each
    // recomposition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose { model.onScreenDisposed() }
    }
    SavedMenuSheetContent(show, onDismiss, model::onPlayNextClicked, model::onEditClicked)
}
