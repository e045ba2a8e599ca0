/*
 * Shows the static about page: a short header with a back action, then the logo, app name and
 * version centered in the space left below it. AboutAppScreen ties the view model's lifecycle
 * hooks to the time the screen spends in composition. It hands the back handler to the private
 * content, which reads no state of its own.
 */
package kz.meltetra.music.app.ui.screens.aboutapp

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
import kz.meltetra.music.app.BuildConfig
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.h2
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.viewModelFactory

/**
 * The view model comes from viewModel with the shared factory, so it belongs to the surrounding
 * ViewModelStoreOwner and outlives recompositions.
 */
@Composable
fun AboutAppScreen(model: AboutAppViewModel = viewModel(factory = viewModelFactory)) {
    // With a constant key, onScreenShown runs once when the screen enters composition and
    // onScreenDisposed runs once when it leaves. The effect never restarts on recomposition.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }

    AboutAppScreenContent(
        backClickListener = model::onBackClicked
    )
}

@Composable
private fun AboutAppScreenContent(
    backClickListener: () -> Unit,
) {
    // SimpleScreen supplies the top and bottom insets, which are applied as padding to the whole
    // column.
    SimpleScreen { paddingTop, paddingBottom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingTop, bottom = paddingBottom)
        ) {
            ShortPageHeader(
                stringResource(R.string.profile_about_app),
                backClickListener
            )

            // weight(1f) takes the height left below the header, and Arrangement.Center centers
            // the logo block vertically in it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = paddingCommonSize),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.img_logo),
                    contentDescription = null,
                    modifier = Modifier.size(155.dp)
                )
                Text(
                    text = stringResource(R.string.app_name),
                    style = h2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center
                )
                // BuildConfig.VERSION_NAME is formatted into the about_app_version string
                // resource.
                Text(
                    text = stringResource(R.string.about_app_version, BuildConfig.VERSION_NAME),
                    style = small,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingCommonSize),
                    color = Configuration.colors.textSecondary,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
