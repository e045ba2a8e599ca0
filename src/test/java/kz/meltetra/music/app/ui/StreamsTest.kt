/*
 * Finds streams by text inside scrollable containers, opens them with a semantics click and checks
 * playback through the player's observers. start marks onboarding as done, launches MainActivity,
 * waits for the main tab and runs the steps inside the scenario. open serves for tab labels and
 * list items alike. It scrolls every container that can reach the text until the text shows,
 * clicks it, then lets the next screen come in. Only the first test signs in and posts an active
 * subscription. The second stays a guest and expects the sign-in screen.
 */
package kz.meltetra.music.app.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Streams listed on the streams tab and on the main tab's "see all" page; choosing one plays it. */
@Config(qualifiers = "w411dp-h891dp")
class StreamsTest : UiTest() {

    private fun open(text: String) {
        compose.mainClock.advanceTimeBy(1_000)
        // the section may load after the first try to scroll to it
        compose.waitUntil(20_000) {
            // Each pass tries every scrollable container while the text is not yet shown;
            // runCatching drops the failure from containers that do not hold it.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                if (!shown(text)) runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText(text)) }
            }
            shown(text)
        }
        // The click goes to the first matching node of the merged tree through its OnClick action.
        compose.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)
        // the next screen's enter animation, after which the last one is gone
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
    }

    private fun start(steps: () -> Unit) {
        get<LocalSettingsPreferences>().onboardingShown = true
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.tab_main_new_block_title))
            steps()
        }
    }

    @Test
    fun aStreamChosenOnTheStreamsTabPlaysItsTracks() {
        signIn()
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        val player = get<PlayerObserverInteractor>()
        // mode starts at -1 and state at IDLE, so the checks below pass only on values the
        // observers delivered.
        var mode = -1
        var state = PlayState.IDLE
        // Subscribed before the activity starts, so no emission during the steps is missed.
        player.observeMode().subscribe { mode = it }
        player.observePlayState().subscribe { state = it }
        start {
            open(text(R.string.tab_streams))
            open("Night Drive")
            val service = startedService(PlayerService::class.java)
            // the stream's first track, loaded in the background and handed to the main thread
            val end = System.currentTimeMillis() + 20_000
            // Each pass runs the main looper 20 ms ahead and sleeps 5 ms; the loop stops on the
            // expected title or after 20 s, leaving the assertions below to report a timeout.
            while (player.getCurrentItem()?.title != "Iron Horses" && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(5)
            }
            assertEquals("Iron Horses", player.getCurrentItem()?.title)
            assertEquals(PlayState.PLAYING, state)
            // The observed mode must be the stream mode, not just any playing state.
            assertEquals(PlayerPublishStateInteractor.MODE_STREAM, mode)
            service.destroy()
        }
    }

    @Test
    fun theMainTabsStreamsPageListsThemAndAStreamAsksAGuestToSignIn() {
        start {
            // The main tab's "watch all" leads to the page listing the streams.
            open(text(R.string.tab_main_watch_all))
            open("Pop Hits")
            // As a guest, choosing a stream opens the number screen instead of playing.
            waitFor(text(R.string.auth_number_continue))
        }
    }
}
