/*
 * Builds the main tab's state holder: it copies the hosting activity's launch intent onto the view
 * model, then remembers one MainTabState per view model.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kz.meltetra.music.app.ui.screens.BaseState
import kz.meltetra.music.app.ui.screens.getActivityOrNull

class MainTabState(viewModel: MainTabViewModel) : BaseState(viewModel)

@Composable
fun rememberMainTabState(
    viewModel: MainTabViewModel,
): MainTabState {
    val context = LocalContext.current
    val activity = context.getActivityOrNull()
    /**
     * This assignment runs on every recomposition, not only when the state is first created; if no
     * activity is found, the intent is set to null.
     */
    viewModel.intent = activity?.intent

    val state = remember(viewModel) { MainTabState(viewModel) }

    return state
}
