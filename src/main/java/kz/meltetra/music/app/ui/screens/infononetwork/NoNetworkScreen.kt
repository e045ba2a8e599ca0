/*
 * Draws the screen shown when there is no network. NoNetworkScreen gets its view model from the
 * shared factory, reads a saved-tracks flag from it, and passes that flag and two click callbacks
 * to NoNetworkScreenContent. NoNetworkScreenContent is stateless and only lays out the image,
 * texts and buttons. The one flag decides whether the longer description and the saved-tracks
 * button appear, so they always show or hide together.
 */
package kz.meltetra.music.app.ui.screens.infononetwork

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.TextButton
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun NoNetworkScreen(
    model: NoNetworkViewModel = viewModel(factory = viewModelFactory),
) {
    // The initial value is false, so the long description and the saved-tracks button stay hidden
    // until the LiveData delivers a value.
    val savedTracksVisible by model.savedTracksVisibleData.observeAsState(false)

    // The key is a constant, so onScreenShown runs once each time the screen enters composition
    // and does not run again on recomposition. The dispose block is empty because there is nothing
    // to undo.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose { }
    }

    // Bound method references forward the clicks straight to the view model, so
    // NoNetworkScreenContent never touches the model itself.
    NoNetworkScreenContent(
        savedShown = savedTracksVisible,
        closeListener = model::onCloseClicked,
        goToSavedListener = model::onGoToSavedClicked,
    )
}

/*-------------------------------------------------------------------------------------------------
 Private blocks
 ------------------------------------------------------------------------------------------------*/


@Composable
private fun NoNetworkScreenContent(
    savedShown: Boolean,
    closeListener: () -> Unit,
    goToSavedListener: () -> Unit,
) {
    // The two values SimpleScreen passes into this block are used as the outer column's top and
    // bottom padding.
    SimpleScreen { top, bottom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = top, bottom = bottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this column all the height the button column leaves free. The image
            // and title are centred in that space, and the buttons are pushed to the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With a null content description, accessibility services skip the image, and the
                // title text below carries the message.
                Image(
                    painter = painterResource(id = R.drawable.img_no_internet),
                    contentDescription = null,
                    modifier = Modifier
                        .size(155.dp)
                )
                Text(
                    text = stringResource(id = R.string.no_network_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 50.dp)
                        .padding(horizontal = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = h1
                )

                if (savedShown) {
                    // The top padding comes before fillMaxWidth, and the horizontal padding comes
                    // after it. This keeps the text inset on both sides while still spanning the
                    // full width.
                    Text(
                        text = stringResource(id = R.string.no_network_description_long),
                        modifier = Modifier
                            .padding(top = paddingCommonSize)
                            .fillMaxWidth()
                            .padding(horizontal = paddingCommonSize),
                        color = Configuration.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = small
                    )
                }
            }
            // This column has no weight, so it wraps its content and sits under the weighted
            // column at the bottom of the screen.
            Column(
                modifier = Modifier.padding(bottom = paddingBigSize),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // minWidth keeps the button at least 270 dp wide even when its label is short.
                BigButton(
                    text = stringResource(id = R.string.no_network_button),
                    clickListener = closeListener,
                    minWidth = 270.dp
                )
                // This uses the same flag as the long description, so the extra text and this
                // button appear together.
                if (savedShown) {
                    TextButton(
                        text = stringResource(id = R.string.no_network_to_saved_button),
                        clickListener = goToSavedListener,
                        modifier = Modifier.padding(top = paddingCommonSize)
                    )
                }
            }
        }
    }
}
