/*
 * Shows an informational screen with a title, a centered picture and description, and a button,
 * all stacked in a Box inside SimpleScreen. The screen's lifetime is reported to the view model:
 * onScreenShown runs when it enters composition and onScreenDisposed when it leaves. The close
 * icon and the bottom button both call the same onCloseClicked handler, so either one leaves the
 * screen the same way. The view model comes from viewModelFactory unless a caller passes one in.
 */
package kz.meltetra.music.app.ui.screens.infocontentrefresh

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
import androidx.compose.ui.unit.Dp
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
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun ContentRefreshScreen(
    model: ContentRefreshViewModel = viewModel(factory = viewModelFactory)
) {
    // The key is a constant, so recomposition never restarts this effect, and each shown/disposed
    // pair is reported once per time the screen is on screen.
    DisposableEffect(key1 = "Screen") {
        model.onScreenShown()
        onDispose { model.onScreenDisposed() }
    }

    // SimpleScreen passes in two Dp values, and they are applied as the Box's top and bottom
    // padding so that every child is laid out inside that inset area.
    SimpleScreen { topPadding: Dp, bottomPadding: Dp ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding)
        ) {
            CloseIcon(model::onCloseClicked)
            Text(
                text = stringResource(R.string.refresh_content_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 48.dp)
                    .padding(horizontal = paddingCommonSize),
                color = Configuration.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = h1
            )

            // Box children overlap rather than stack, so this group is centered in the whole Box
            // no matter where the title sits.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the picture as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(id = R.drawable.img_content_refresh),
                    contentDescription = null,
                    modifier = Modifier.size(155.dp)
                )
                Text(
                    text = stringResource(R.string.refresh_content_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = small
                )
            }

            // The button reuses onCloseClicked instead of having its own action.
            BigButton(
                stringResource(R.string.refresh_content_button),
                model::onCloseClicked,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingBigSize),
                minWidth = 184.dp
            )
        }
    }
}
