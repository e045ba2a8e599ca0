/*
 * Renders the profile screen with Jetpack Compose. ProfileScreen reads profile info, language and
 * theme from ProfileViewModel's LiveData and passes them, with the view model's callbacks, to a
 * content composable that holds no state of its own. The content stacks a header, a centred
 * subscription block and four menu rows split by inset dividers. The ProfileInfo extension helpers
 * choose the block's picture, title, colour and text from the authorized flag and the subscription
 * status; a null ProfileInfo leaves the block empty. Two lookup functions turn language and theme
 * codes into labels and throw on any code they do not know.
 */
package kz.meltetra.music.app.ui.screens.profile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.SimpleDateFormat
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BaseBigIcon
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ScreenWithBottomPanel
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.SfProTextFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.SubscriptionStatus

/**
 * The default arguments build the view model through the shared viewModelFactory. The screen
 * recomposes whenever any of the three observed LiveData values changes.
 */
@Composable
fun ProfileScreen(
    model: ProfileViewModel = viewModel(factory = viewModelFactory),
    state: ProfileState = rememberProfileState(model)
) {
    // No initial value is given, so profileInfo stays null until the first emission, and
    // ProfileInfoContent draws nothing until then.
    val profileInfo by model.profileInfoData.observeAsState()
    // The initial values "kk" and "THEME_SYSTEM" stay in use until the LiveData emits; both are
    // codes that getLanguageLabel and getThemeLabel accept.
    val language by model.languageData.observeAsState(initial = "kk")
    val theme by model.themeData.observeAsState(initial = "THEME_SYSTEM")
    // The key is a constant, so the effect runs once when the screen enters composition and is not
    // restarted on recomposition; onScreenShown is called on entry, and the result of the last
    // expression is the DisposableEffectResult that runs when the screen leaves.
    DisposableEffect(key1 = "Screen", effect = {
        model.onScreenShown()
        ProfileScreenProfileScreenInvokeInlinedOnDisposeClosure1x1(model)
    })
    // The view model's methods are passed as method references, so the content composable gets
    // plain callbacks; the model itself goes only to ScreenWithBottomPanel.
    ProfileScreenContent(
        model,
        profileInfo,
        language,
        theme,
        model::onBackClicked,
        model::onLogoutClicked,
        model::onLoginClicked,
        model::onAboutMobiMusicClicked,
        model::onAboutAppClicked,
        model::onLanguageClicked,
        model::onThemeClicked
    )
}

@Composable
private fun ProfileScreenContent(
    model: ProfileViewModel,
    info: ProfileInfo?,
    language: String,
    theme: String,
    onBackClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onLoginClick: () -> Unit,
    onAboutMobiMusicClick: () -> Unit,
    onAboutAppClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onThemeClick: () -> Unit
) {
    // The column applies the top and bottom paddings that ScreenWithBottomPanel supplies to its
    // content lambda.
    ScreenWithBottomPanel(viewModel = model) { topPadding, bottomPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = bottomPadding)
        ) {
            ShortPageHeader(
                title = stringResource(id = R.string.profile_title),
                backClickListener = onBackClick,
                buttonsContent = { ProfileScreenProfileScreenContentClosure1x1x1(info, onLogoutClick)() }
            )
            // weight(1F) gives the info block all the height left after the header and the four
            // rows, so the rows sit at the bottom and the centred info fills the gap above them.
            ProfileInfoContent(
                info,
                onLoginClick = onLoginClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
            )
            // The first two rows pass no rightContent, so each shows the accent chevron; the
            // language and theme rows put their own trailing content in its place.
            ProfileButton(
                iconRes = R.drawable.ic_about_service,
                text = stringResource(id = R.string.profile_about_mobi_music),
                onClick = onAboutMobiMusicClick
            )
            ProfileButtonDivider()
            ProfileButton(
                iconRes = R.drawable.ic_info,
                text = stringResource(id = R.string.profile_about_app),
                onClick = onAboutAppClick
            )
            ProfileButtonDivider()
            ProfileButton(
                iconRes = R.drawable.ic_language,
                text = stringResource(id = R.string.profile_language),
                onClick = onLanguageClick,
                rightContent = {
                    ProfileScreenProfileScreenContentClosure1x1x2(language)()
                }
            )
            ProfileButtonDivider()
            ProfileButton(
                iconRes = R.drawable.ic_theme,
                text = stringResource(id = R.string.profile_theme),
                onClick = onThemeClick,
                rightContent = {
                    ProfileScreenProfileScreenContentClosure1x1x3(theme)()
                }
            )
        }
    }
}

@Composable
private fun ProfileInfoContent(
    info: ProfileInfo?,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When info is null, the column still takes its weighted height but stays empty.
        if (info != null) {
            Image(
                painter = painterResource(id = info.getImageRes()),
                contentDescription = null,
                modifier = Modifier.size(155.dp)
            )
            Text(
                text = info.getTitleString(),
                color = info.getTitleColor(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingBigSize),
                textAlign = TextAlign.Center,
                style = h1
            )

            // Authorized users see the subscription description; others see a login button that
            // calls onLoginClick instead.
            if (info.authorized) {
                Text(
                    text = info.getDescriptionString(),
                    color = Configuration.colors.textPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBigSize)
                        .padding(horizontal = paddingBigSize),
                    textAlign = TextAlign.Center,
                    style = small
                )
            } else {
                BigButton(
                    text = stringResource(id = R.string.login),
                    clickListener = onLoginClick,
                    modifier = Modifier.padding(top = paddingBigSize),
                    minWidth = 171.dp
                )
            }
        }
    }
}

/**
 * Maps a language code to its localized label. Any code other than kk, ru or en throws
 * IllegalArgumentException while composing.
 */
@Composable
internal fun getLanguageLabel(lang: String): String {
    return when (lang) {
        "kk" -> stringResource(id = R.string.profile_language_kz)
        "ru" -> stringResource(id = R.string.profile_language_ru)
        "en" -> stringResource(id = R.string.profile_language_en)
        else -> throw IllegalArgumentException("Unknown language")
    }
}

/**
 * Maps a theme code to its localized label. Any value other than the three THEME_ codes throws
 * IllegalArgumentException.
 */
@Composable
internal fun getThemeLabel(theme: String): String {
    return when (theme) {
        "THEME_LIGHT" -> stringResource(id = R.string.profile_theme_light)
        "THEME_SYSTEM" -> stringResource(id = R.string.profile_theme_system)
        "THEME_DARK" -> stringResource(id = R.string.profile_theme_dark)
        else -> throw IllegalArgumentException("Unknown language")
    }
}

private fun ProfileInfo.getImageRes(): Int {
    return if (!authorized) R.drawable.img_subscription_inactive
    else {
        when (profile?.subscriptionStatus) {
            SubscriptionStatus.ACTIVE -> R.drawable.img_subscription_active
            else -> R.drawable.img_subscription_inactive
        }
    }
}

/**
 * Authorization is checked first. Only authorized users reach the status switch, where BLOCKED,
 * any other status and a null profile all share the locked title.
 */
@Composable
private fun ProfileInfo.getTitleString(): String {
    return stringResource(
        id = when {
            !authorized -> R.string.profile_subscription_login
            else -> {
                when (profile?.subscriptionStatus) {
                    SubscriptionStatus.ACTIVE -> R.string.profile_subscription_active
                    SubscriptionStatus.DEACTIVATING -> R.string.profile_subscription_deactivating
                    else -> R.string.profile_subscription_locked
                }
            }
        }
    )
}

/**
 * Unlike the image and title, the colour ignores the authorized flag. DEACTIVATING and BLOCKED use
 * the alert colour, while ACTIVE, other statuses and a null profile use textPrimary.
 */
@Composable
private fun ProfileInfo.getTitleColor(): Color {
    return when (profile?.subscriptionStatus) {
        SubscriptionStatus.ACTIVE -> Configuration.colors.textPrimary
        SubscriptionStatus.DEACTIVATING, SubscriptionStatus.BLOCKED -> Configuration.colors.alert
        else -> Configuration.colors.textPrimary
    }
}

/**
 * This is shown only for authorized users. For ACTIVE and DEACTIVATING, the next billing date is
 * formatted as two-digit day, month and year joined by dots, using SimpleDateFormat's default
 * locale and time zone. A null date gives an empty string, and every other status gets the fixed
 * locked description.
 */
@Composable
private fun ProfileInfo.getDescriptionString(): String {
    // The date is kept in a local so that the null check in let covers the same value that is
    // formatted.
    val nextBillDate = profile?.nextBillingDate
    return when (profile?.subscriptionStatus) {
        SubscriptionStatus.ACTIVE -> nextBillDate?.let {
            stringResource(
                id = R.string.profile_subscription_active_description,
                SimpleDateFormat("dd.MM.yy").format(nextBillDate)
            )
        }.orEmpty()

        SubscriptionStatus.DEACTIVATING -> nextBillDate?.let {
            stringResource(
                id = R.string.profile_subscription_deactivating_description,
                SimpleDateFormat("dd.MM.yy").format(nextBillDate)
            )
        }.orEmpty()

        else -> stringResource(id = R.string.profile_subscription_locked_description)
    }
}

/**
 * The row is 56dp tall and clickable over its whole area.
 */
@Composable
private fun ProfileButton(
    @DrawableRes
    iconRes: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    rightContent: @Composable (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .height(56.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseBigIcon(
            iconRes = iconRes,
            modifier = Modifier.padding(start = paddingExtraSmallSize)
        )
        // weight(1F) gives the label all the width the icon and trailing content leave.
        Text(
            text = text,
            color = Configuration.colors.textPrimary,
            modifier = Modifier
                .weight(1F)
                .padding(horizontal = paddingCommonSize),
            style = buttonTextStyle
        )
        // Without rightContent, the row falls back to a chevron tinted with the accent colour.
        if (rightContent == null) {
            Icon(
                painter = painterResource(id = R.drawable.ic_right_items),
                contentDescription = null,
                tint = Configuration.colors.accent,
                modifier = Modifier.padding(end = paddingCommonSize)
            )
        } else {
            rightContent()
        }
    }
}

@Composable
private fun ProfileButtonDivider() {
    // Padding comes before background, so the first 56dp of the 1dp line stay unpainted and the
    // visible divider starts inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 56.dp)
            .background(Configuration.colors.divider)
    )
}

internal val buttonTextStyle
    @Composable
    get() = TextStyle(
        fontSize = spFromDimens(id = R.dimen.text_h3),
        fontWeight = FontWeight.Medium,
        fontFamily = SfProTextFamily,
    )
