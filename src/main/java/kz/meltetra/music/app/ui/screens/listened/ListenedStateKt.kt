/*
 * Keeps one ListenedState per composition position, creating it again only when the view model
 * changes.
 */
package kz.meltetra.music.app.ui.screens.listened

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberListenedState(viewModel: ListenedViewModel): ListenedState {
    return remember(viewModel) {
        ListenedState(
            viewModel = viewModel
        )
    }
}
