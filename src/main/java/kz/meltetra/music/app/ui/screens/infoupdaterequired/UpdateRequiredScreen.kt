/*
 * Shows a full-screen notice that an app update is required, with an image, a title, a description
 * and an update button wired to the view model. The public composable gets its view model from the
 * shared factory and notifies it once when the screen enters composition. It then passes the view
 * model's click handlers to a private content composable. That composable's strong flag decides
 * whether the notice can be dismissed: when false, it adds a close icon and a cancel button and
 * uses the other description text.
 */
package kz.meltetra.music.app.ui.screens.infoupdaterequired

import androidx.compose.foundation.Image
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
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraBigSize
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.TextButton
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun UpdateRequiredScreen(
    showOnboarding: Boolean,
    viewModel: UpdateRequiredViewModel = viewModel(factory = viewModelFactory),
    state: UpdateRequiredState = rememberUpdateRequiredState(showOnboarding, viewModel)
) {

    // The key is a constant, so the effect runs once each time the screen enters composition and
    // is not restarted by recomposition. The lambda's last value is the dispose result, which runs
    // when the screen leaves composition.
    DisposableEffect("Screen") {
        viewModel.onScreenShown()
        UpdateRequiredScreenUpdateRequiredScreenInvokeInlinedOnDisposeClosure1x1(viewModel)
    }

    // Strong is fixed to true here, so from this call the close icon and cancel button never
    // render and only the refresh handler is reachable.
    UpdateRequiredScreenContent(true, viewModel::onRefreshClicked, viewModel::onCloseClicked)
}

/**
 * SimpleScreen supplies the top and bottom values, which become padding on the outer Box, so both
 * columns are laid out inside that padded area.
 */
@Composable
private fun UpdateRequiredScreenContent(
    strong: Boolean,
    updateListener: () -> Unit,
    closeListener: () -> Unit
) = SimpleScreen { top, bottom ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = top, bottom = bottom)
    ) {
        // The close icon is drawn only in the dismissible mode.
        if (!strong) {
            CloseIcon(closeListener)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.img_update_required),
                contentDescription = null,
                modifier = Modifier.size(155.dp)
            )
            Text(
                text = stringResource(R.string.update_required_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = paddingExtraBigSize)
                    .padding(horizontal = paddingCommonSize),
                color = Configuration.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = h1
            )
            // The description picks one of two string resources by strong, while the title stays
            // the same in both modes.
            Text(
                text = stringResource(if (strong) R.string.update_required_description_strong else R.string.update_required_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = paddingCommonSize)
                    .padding(horizontal = paddingCommonSize),
                color = Configuration.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = small
            )
        }
        // This column is aligned separately from the centred one, at the bottom centre with
        // paddingBigSize below it.
        Column(
            modifier = Modifier
                .padding(bottom = paddingBigSize)
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // minWidth keeps the button at least 184 dp wide even when its label is short.
            BigButton(
                text = stringResource(R.string.update_required_button),
                clickListener = updateListener,
                minWidth = 184.dp
            )
            // The cancel button calls the same close handler as the icon and appears only when
            // strong is false.
            if (!strong) {
                TextButton(
                    stringResource(R.string.update_required_cancel_button),
                    closeListener,
                    modifier = Modifier.padding(top = paddingBigSize)
                )
            }
        }
    }
}
