/*
 * Shows a full-screen error message (image, title, description) with a close button, and reports
 * the screen's lifecycle to its view model. ErrorScreen gets the model from the shared factory,
 * calls onScreenShown when it enters composition and onScreenDisposed when it leaves. It hands
 * only onCloseClicked to the stateless ErrorScreenContent, which lays out the UI inside
 * SimpleScreen using the top and bottom paddings that SimpleScreen supplies.
 */
package kz.meltetra.music.app.ui.screens.infoerror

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
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun ErrorScreen(model: ErrorViewModel = viewModel(factory = viewModelFactory)) {
  // The key is a constant, so recomposition never restarts this effect: the show call runs once on
  // entry and the dispose call once on exit.
  DisposableEffect("Screen") {
    model.onScreenShown()
    onDispose {
      model.onScreenDisposed()
    }
  }
  // A bound method reference means the content layer never touches the model itself.
  ErrorScreenContent(model::onCloseClicked)
}

@Composable
private fun ErrorScreenContent(closeListener: () -> Unit) {
  SimpleScreen { topPadding, bottomPadding ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(
          start = 0.dp,
          top = topPadding,
          end = 0.dp,
          bottom = bottomPadding
        ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // weight(1f) gives this column all the height the button column leaves free, so the image
      // and texts are centred in that space and the button stays at the bottom.
      Column(
        modifier = Modifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
          painter = painterResource(id = R.drawable.img_error),
          contentDescription = null,
          modifier = Modifier.size(155.dp)
        )
        Text(
          text = stringResource(id = R.string.error_title),
          modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .padding(horizontal = paddingCommonSize),
          color = Configuration.colors.textPrimary,
          textAlign = TextAlign.Center,
          style = h1
        )
        Text(
          text = stringResource(id = R.string.error_description),
          modifier = Modifier
            .padding(top = paddingCommonSize)
            .fillMaxWidth()
            .padding(horizontal = paddingCommonSize),
          color = Configuration.colors.textPrimary,
          textAlign = TextAlign.Center,
          style = small
        )
      }

      // This column has no weight, so it takes only its natural height below the weighted column.
      Column(
        modifier = Modifier
          .padding(
            bottom = paddingBigSize
          ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        BigButton(
          text = stringResource(id = R.string.error_button),
          clickListener = closeListener,
          minWidth = 270.dp
        )
      }
    }
  }
}
