/*
 * Moves an onboarding pager forward one page on each call, and hands control to the close callback
 * once the pager is on its last page.
 */
package kz.meltetra.music.app.ui.screens.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
internal class OnboardingScreenOnboardingScreenContentNextClickListenerClosure2x1x1(
    private val pagerState: PagerState,
    private val pagerSize: Int,
    private val scope: CoroutineScope,
    private val onCloseClicked: () -> Unit
) : () -> Any {

    // Scrolls to the next page, or closes the onboarding on the last page
    override fun invoke(): Any = pagerState.currentPage.let {
        // With pagerSize 3, pages 0 and 1 scroll forward and page 2 closes; the result is the
        // launched Job or Unit, hence Any.
        if (it < pagerSize - 1) {
            // The scroll animation suspends, so it is launched in the given scope instead of
            // running inside the click.
            scope.launch { pagerState.animateScrollToPage(it + 1) }
        } else onCloseClicked()
    }

}
