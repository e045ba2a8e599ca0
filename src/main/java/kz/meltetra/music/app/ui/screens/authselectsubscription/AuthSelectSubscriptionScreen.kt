/*
 * Renders the subscription-choice step of sign-in with Jetpack Compose. The public screen observes
 * two LiveData streams from the view model, the subscription list and the current choice. It calls
 * onScreenShown when it enters composition and hands the values and view-model method references
 * to a stateless content composable. The content draws a back icon, a title, one selectable row
 * per subscription, and a bottom-anchored continue button with tappable terms text. Selection
 * lives only in the view model: rows are marked by comparing ids, and the button stays disabled
 * until something is selected.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BackIcon
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.authnumber.termsString
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.iconCommonSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.toolbarHeight
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.Subscription

/**
 * Preview of the whole screen with a sample msisdn; the view model and state come from the default
 * arguments.
 */
@Preview
@Composable
fun AuthSelectSubscriptionScreenPreview() {
    AuthSelectSubscriptionScreen(
        msisdn = "79998887766"
    )
}

@Composable
fun AuthSelectSubscriptionScreen(
    msisdn: String,
    model: AuthSelectSubscriptionViewModel = viewModel(factory = viewModelFactory),
    state: AuthSelectSubscriptionState = rememberAuthSelectSubscriptionState(msisdn, model)
) {
    // observeAsState yields null until each LiveData emits, so both values can be null on the
    // first frames; the content then draws no rows and a disabled button.
    val subscriptions by model.subscriptionsData.observeAsState()
    val selectedSubscription by model.selectedSubscriptionData.observeAsState()

    // The constant key makes the effect run once per entry into composition, not on every
    // recomposition, so onScreenShown fires again only if the screen leaves and re-enters
    // composition; disposal does nothing.
    DisposableEffect(key1 = "Screen") {
        model.onScreenShown()
        onDispose { }
    }

    AuthSelectSubscriptionScreenContent(
        subscriptions = subscriptions,
        selectedSubscription = selectedSubscription,
        onCloseClicked = model::onCloseClicked,
        onSubscriptionClicked = model::onSubscriptionClicked,
        onContinueClicked = model::onContinueClicked,
        linkClickListener = model::onLinkClicked
    )
}

/**
 * Every argument has a default, so this can be called with no data. Every user action goes up
 * through the callbacks and nothing is stored here.
 */
@Composable
private fun AuthSelectSubscriptionScreenContent(
    subscriptions: List<Subscription>? = null,
    selectedSubscription: Subscription? = null,
    onCloseClicked: () -> Unit = {},
    onSubscriptionClicked: (Subscription) -> Unit = {},
    onContinueClicked: () -> Unit = {},
    linkClickListener: (String) -> Unit = {}
) {
    SimpleScreen {
        topPadding, bottomPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding)
        ) {
            // The back icon sits in the toolbar area; the column below is pushed down by
            // toolbarHeight so the title starts under it.
            BackIcon(backListener = onCloseClicked)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = toolbarHeight)
            ) {
                Text(
                    text = stringResource(id = R.string.auth_subscription_page_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingBigSize)
                        .padding(top = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                    style = h1,
                    textAlign = TextAlign.Center
                )

                // A null list draws nothing. Only the first row gets the big top gap that
                // separates the list from the title. Selection matches by id, so with ids 1, 2, 3
                // and a selected id of 2, only the second row is highlighted; a null selection
                // highlights none.
                subscriptions
                    ?.forEachIndexed { index, it ->
                        SubscriptionItem(
                            title = it.name,
                            description = it.description,
                            selected = it.id == selectedSubscription?.id,
                            clickListener = { onSubscriptionClicked(it) },
                            modifier = Modifier
                                .padding(top = if (index == 0) paddingBigSize else 0.dp)
                                .padding(horizontal = paddingCommonSize)
                        )
                    }
            }

            // Anchored to the bottom of the Box on its own, independent of how many rows the list
            // column holds.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val continueText = stringResource(id = R.string.auth_subscription_continue)
                // Keyed on the callback, the same lambda instance is kept across recompositions
                // until onContinueClicked itself changes.
                val continueClick = remember(onContinueClicked) { { onContinueClicked() } }
                // Enabled only once a subscription has been selected.
                BigButton(continueText, continueClick, enabled = selectedSubscription != null)

                // The tap handler is remembered against both the terms text and the listener, so
                // it is rebuilt if either changes. Taps on plain text carry no annotation and do
                // nothing.
                val terms = termsString
                // Forwards the link annotation under the tapped offset
                val termsLinkClick: (Int) -> Unit = remember(terms, linkClickListener) {
                    { offset ->
                        terms.getStringAnnotations(start = offset, end = offset)
                            .firstOrNull()
                            ?.let { linkClickListener(it.item) }
                    }
                }
                // ClickableText passes the tapped character offset to onClick, which the handler
                // above turns into a link.
                ClickableText(
                    text = terms,
                    modifier = Modifier
                        .padding(horizontal = paddingCommonSize)
                        .padding(top = paddingCommonSize, bottom = 20.dp),
                    onClick = termsLinkClick,
                    style = base.copy(
                        color = Configuration.colors.textPrimary,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

/**
 * One selectable row: a checkbox icon beside a title and description. Its look depends only on
 * selected, and it holds no state of its own.
 */
@Composable
private fun SubscriptionItem(
    title: String,
    description: String,
    selected: Boolean,
    clickListener: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The selected row is filled with the divider colour; unselected rows stay transparent.
    val backgroundColor = if (selected) Configuration.colors.divider else Color.Transparent
    val cornerRadius = dimensionResource(id = R.dimen.auth_subscription_item_corner_radius)
    val clickAction = remember(clickListener) { { clickListener() } }

    // Modifier order matters here. The caller's modifier comes first, so its outer padding sits
    // outside the highlight and the touch area. Clipping before background and clickable rounds
    // both the fill and the ripple. Inner padding comes last, so the padded area is both coloured
    // and tappable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .clickable(onClick = clickAction)
            .padding(paddingCommonSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox image and its tint (below) both follow the selection flag.
        val iconRes = if (selected) {
            R.drawable.ic_checkbox_on
        } else {
            R.drawable.ic_checkbox_off
        }
        val iconTint = if (selected) {
            Configuration.colors.accent
        } else {
            Configuration.colors.divider
        }
        Icon(
            painter = painterResource(id = iconRes),
            modifier = Modifier
                .padding(end = paddingCommonSize)
                .size(iconCommonSize),
            contentDescription = "",
            tint = iconTint
        )
        // weight(1f) gives the text column all the width left after the icon, so long text wraps
        // instead of pushing the row wider.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Configuration.colors.textPrimary,
                style = h3
            )
            Text(
                text = description,
                color = Configuration.colors.textSecondary,
                style = small
            )
        }
    }
}
