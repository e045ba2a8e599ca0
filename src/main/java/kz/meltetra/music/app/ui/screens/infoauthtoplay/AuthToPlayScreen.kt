/*
 * Displays a full-screen prompt with an image, a centered title and a login button, plus a close
 * icon in the corner. The view model is told when the screen appears and when it leaves
 * composition. Taps on the close icon and the login button go straight to the matching view model
 * methods, so all navigation decisions live there.
 */
package kz.meltetra.music.app.ui.screens.infoauthtoplay

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.CloseIcon
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun AuthToPlayScreen(
    model: AuthToPlayViewModel = viewModel(factory = viewModelFactory),
) {
    // The key is a constant, so recomposition never restarts this effect: onScreenShown runs once
    // on entry and onScreenDisposed once when the screen leaves composition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }

    // The top and bottom paddings supplied by SimpleScreen are applied to the whole Box, so the
    // icon, content and button all sit inside them.
    SimpleScreen { topPadding, bottomPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding)
        ) {
            // The close icon only forwards the tap, and the view model then leaves this screen.
            CloseIcon(model::onCloseClicked)
            // The image and title are centered as one block within the Box, and the title stays
            // directly below the image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                Image(
                    painter = painterResource(R.drawable.img_auth_to_play),
                    contentDescription = null,
                    modifier = Modifier.size(280.dp)
                )

                Text(
                    text = stringResource(R.string.auth_to_play_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = h1
                )
            }

            // The button is pinned to the bottom of the Box on its own, so it does not move with
            // the centered column; minWidth keeps a short label from shrinking it.
            BigButton(
                stringResource(R.string.login),
                model::onAuthClicked,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingBigSize),
                minWidth = 184.dp
            )
        }
    }
}
