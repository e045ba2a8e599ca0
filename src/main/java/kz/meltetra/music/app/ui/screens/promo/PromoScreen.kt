/*
 * Shows a promo page with an image, a title, a description that includes the promo end date, a
 * close icon and a bottom continue button. The screen observes the end date from the view model,
 * reports show and dispose, and passes both button callbacks down. The content composable is
 * stateless and takes the date as nullable, so it can draw before the profile arrives.
 */
package kz.meltetra.music.app.ui.screens.promo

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.SimpleDateFormat
import java.util.Date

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
fun PromoScreen(
    model: PromoViewModel = viewModel(factory = viewModelFactory),
) {
    // Null until the profile loads, and stays null if the profile has no end date.
    val promoEndDate by model.promoEndDateData.observeAsState()

    // The constant key reports show once on entering composition and dispose once on leaving.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose {
            model.onScreenDisposed()
        }
    }

    PromoScreenContent(
        promoEndDate = promoEndDate,
        closeClickListener = model::onCloseClicked,
        continueClickListener = model::onContinueClicked
    )
}

@Composable
private fun PromoScreenContent(
    promoEndDate: Date?,
    closeClickListener: () -> Unit,
    continueClickListener: () -> Unit,
) {
    // The top and bottom padding from SimpleScreen go on the Box, so every child below is laid out
    // inside that padded area.
    SimpleScreen { topPadding, bottomPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding)
        ) {
            // Drawn first in the Box, so any later child that overlaps it is drawn on top of it.
            CloseIcon(closeClickListener)
            // Centered in the Box on its own, apart from the button, which is aligned to the
            // bottom separately.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // No content description is given, so accessibility services treat the image as
                // decorative.
                Image(
                    painter = painterResource(R.drawable.img_promo),
                    contentDescription = null,
                    modifier = Modifier.size(280.dp)
                )

                Text(
                    text = stringResource(R.string.auth_promo_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = h1
                )

                // The date uses the dd.MM.yy pattern with the default locale and time zone.
                // Without a date, an empty string is put into the description.
                Text(
                    text = stringResource(
                        R.string.auth_promo_descirption,
                        promoEndDate?.let { SimpleDateFormat("dd.MM.yy").format(it) }.orEmpty()
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBigSize)
                        .padding(horizontal = paddingBigSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = small
                )
            }

            // Pinned to the bottom center of the Box with the big padding below it, independent of
            // the centered column.
            BigButton(
                stringResource(R.string.auth_promo_continue),
                continueClickListener,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingBigSize)
            )
        }
    }
}
