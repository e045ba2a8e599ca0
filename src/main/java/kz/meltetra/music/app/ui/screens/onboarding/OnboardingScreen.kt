/*
 * Shows a three-page swipeable onboarding carousel with a close icon, a "next" text button and a
 * row of page dots. OnboardingScreen notifies the view model once when the screen enters
 * composition, then passes the view model's close handler down to the stateless content.
 * OnboardingScreenContent owns one pager state, which the pager, the next button and the indicator
 * all read. Each page takes its image, title and description from three parallel resource lists by
 * page index. Both the close icon and the next button on the last page call the same close
 * handler.
 */
package kz.meltetra.music.app.ui.screens.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.CloseIcon
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.infoImageSize
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraBigSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize
import kz.meltetra.music.app.ui.screens.RobotoFamily
import kz.meltetra.music.app.ui.screens.spFromDimens
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.viewModelFactory

/**
 * The three resource lists are indexed in parallel by page number, so each must keep pagesCount
 * entries in the same page order.
 */
private val imageResources = listOf(
    R.drawable.img_onboarding_1,
    R.drawable.img_onboarding_2,
    R.drawable.img_onboarding_3
)

private val titleResources = listOf(
    R.string.onboarding_page_1_title,
    R.string.onboarding_page_2_title,
    R.string.onboarding_page_3_title
)

private val descriptionResources = listOf(
    R.string.onboarding_page_1_description,
    R.string.onboarding_page_2_description,
    R.string.onboarding_page_3_description
)

private val indicatorSize = 10.dp
/**
 * This sets the pager's page count, and PagerIndicator reads it back through state.pageCount, so
 * the number of dots follows this value.
 */
private const val pagesCount = 3

@Composable
fun OnboardingScreen(model: OnboardingViewModel = viewModel(factory = viewModelFactory)) {
    // The constant key makes the effect run once when the screen enters composition and not again
    // on recomposition. The dispose block does nothing.
    DisposableEffect("Screen") {
        model.onScreenShown()
        onDispose { }
    }
    // Passing only the method reference keeps the content composable unaware of the view model.
    OnboardingScreenContent(model::onCloseClicked)
}

@Composable
private fun OnboardingScreenContent(onCloseClicked: () -> Unit = {}) {
    SimpleScreen { top, bottom ->
        Box(modifier = Modifier.fillMaxSize().padding(top = top, bottom = bottom)) {
            // animateScrollToPage is a suspend function but the click handler is not, so the
            // scroll is launched in a scope tied to this composition.
            val coroutineScope = rememberCoroutineScope()
            val state = rememberPagerState { pagesCount }
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxSize(),
                pageContent = { OnboardingPage(number = it) }
            )
            CloseIcon { onCloseClicked() }
            // The handler advances one page until the last index, then acts like close. With 3
            // pages, on page 0 or 1 it animates to page 1 or 2. On page 2 the check 2 < 2 fails,
            // so it calls onCloseClicked.
            val nextClickListener = {
                if (state.currentPage < pagesCount - 1) {
                    coroutineScope.launch { state.animateScrollToPage(state.currentPage + 1) }
                } else {
                    onCloseClicked()
                }
            }
            // Modifier order matters here. The outer padding comes before clickable, so that
            // margin is not tappable. The fixed 24 dp height and the horizontal padding come after
            // it and widen the touch area. wrapContentHeight centers the text vertically within
            // that height.
            Text(
                text = stringResource(R.string.onboarding_next),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = paddingExtraBigSize, bottom = paddingBigSize)
                    .clickable { nextClickListener() }
                    .height(24.dp)
                    .padding(horizontal = paddingSmallSize)
                    .wrapContentHeight(Alignment.CenterVertically),
                color = Configuration.colors.accent,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = spFromDimens(R.dimen.text_onboarding_next),
                    fontWeight = FontWeight.Medium,
                    fontFamily = RobotoFamily
                )
            )
            // The indicator shares the pager state, so the highlighted dot follows the current
            // page. The extra 7 dp of bottom padding raises the dots relative to the next button's
            // bottom padding.
            PagerIndicator(
                state,
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = paddingExtraBigSize, bottom = paddingBigSize + 7.dp)
            )
        }
    }
}

@Composable
internal fun OnboardingPage(number: Int) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An out-of-range page number falls back to the first page's resources instead of
        // throwing. For example, number 5 shows page 0 content.
        val imageRes = imageResources.getOrNull(number) ?: imageResources[0]
        val titleRes = titleResources.getOrNull(number) ?: titleResources[0]
        val descriptionRes = descriptionResources.getOrNull(number) ?: descriptionResources[0]
        Image(
            painter = painterResource(imageRes),
            contentDescription = "",
            modifier = Modifier.size(infoImageSize)
        )
        // Setting minLines equal to maxLines keeps the title block the same height on every page.
        // The centered column's content then does not shift vertically between pages with shorter
        // or longer titles.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.width(infoImageSize),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2,
            style = h1
        )
        Spacer(modifier = Modifier.height(paddingCommonSize))
        // The description is fixed at four lines for the same reason, so the layout height stays
        // constant across pages.
        Text(
            text = stringResource(descriptionRes),
            modifier = Modifier.width(infoImageSize),
            color = Configuration.colors.textPrimary,
            textAlign = TextAlign.Center,
            maxLines = 4,
            minLines = 4,
            style = base
        )
    }
}

/**
 * Draws one circular dot per pager page. The dot at currentPage uses the accent color and all
 * others use textSecondary.
 */
@Composable
private fun PagerIndicator(
    state: PagerState,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        repeat(state.pageCount) { iteration ->
            if (iteration != 0) Spacer(modifier = Modifier.width(paddingSmallSize))
            val color =
                if (state.currentPage == iteration) Configuration.colors.accent else Configuration.colors.textSecondary
            Box(
                modifier = Modifier
                    .size(indicatorSize)
                    .clip(CircleShape)
                    .background(color)
            )
        }
    }
}
