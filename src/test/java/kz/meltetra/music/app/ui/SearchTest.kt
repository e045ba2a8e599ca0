/*
 * Drives the search screen end to end: each test marks onboarding as done, launches MainActivity,
 * opens the search tab and types queries, waiting on visible texts after each step. openAll
 * presses one block's "watch all" button and waits until that block's page has replaced the
 * results. back() pops one screen through the activity's back dispatcher, so each step after it
 * starts from the screen below again. The first test signs in and posts an active subscription
 * before launch, so the found track can play once PlayerService is started. The second test signs
 * no one in and drops the network after the first results.
 */
package kz.meltetra.music.app.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.repository.LocalSettingsRepository
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Search from the main tab's search field, as a returning user: the four blocks as the user types, their
 *  all-results pages, results' details pages, a query with no match and a found track played; then offline. */
@Config(qualifiers = "w411dp-h891dp")
class SearchTest : UiTest() {

    /**
     * block is the zero-based index among all "watch all" texts in the unmerged tree; onlyThere is
     * a text expected on that block's page but not among the three results the block shows.
     */
    private fun openAll(block: Int, onlyThere: String) {
        val all = text(R.string.watch_all)
        waitFor(all)
        // A second of compose time passes before the buttons are collected, so the index is taken
        // over the laid-out results.
        compose.mainClock.advanceTimeBy(1_000)
        // performScrollTo brings the chosen button into view first, since a lower block's button
        // may sit below the visible part of the screen.
        compose.onAllNodes(hasText(all), useUnmergedTree = true)[block].performScrollTo().performClick()
        // Waiting for both conditions means the results screen with its buttons has gone and the
        // new page is in front; after 20 s the wait fails.
        compose.waitUntil(20_000) { !shown(all) && shown(onlyThere) }
    }

    /**
     * Written as an extension on the scenario so the steps read as scenario.back(); the press runs
     * on the main thread through onActivity, then compose settles before the next wait.
     */
    private fun ActivityScenario<MainActivity>.back() {
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun aQueryFindsTheFourKindsOpensTheirAllPagesAndDetailsAndPlaysAFoundTrack() {
        // Awaited so the flag is stored before the activity starts.
        get<LocalSettingsRepository>().setOnboardingShown().await()
        signIn()
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            click(text(R.string.tab_main_search_tint))
            type("a")
            waitFor("Road Trip")
            // each block shows three; its "all" page holds the rest of the result
            openAll(0, "Quiet Street")
            scenario.back()
            // The block indices run 0 to 3, and each back() returns to the same results, so the
            // next index still points at the same buttons.
            openAll(1, "Dina K")
            scenario.back()
            openAll(2, "Saryarka")
            scenario.back()
            openAll(3, "Dance Party")
            scenario.back()

            waitFor("Lazy Sunday")
            // The first match is scrolled into view before click looks it up by text; its details
            // page is then checked by a track it lists.
            compose.onAllNodes(hasText("Lazy Sunday"), useUnmergedTree = true)[0].performScrollTo()
            click("Lazy Sunday")
            waitFor("Quiet Street")
            scenario.back()

            type("e")
            waitFor("Blue Hours")
            click("Almaty Quartet")
            waitFor("Late Tram")
            scenario.back()
            // This is back on the results of the latest query, so block 1's page now holds
            // different items than before; the two backs leave Pulse's page and then the all page.
            openAll(1, "Second Light")
            click("Pulse")
            waitFor("Neon Nights")
            scenario.back()
            scenario.back()

            // A query with no match leaves the results replaced by the empty message.
            type("zzz")
            waitFor(text(R.string.search_result_empty_message))

            var state: PlayState? = null
            // Subscribed before the track is chosen, so state always holds the latest play state
            // reported.
            get<PlayerObserverInteractor>().observePlayState().subscribe { state = it }
            type("sun")
            click("Sunrise Avenue")
            val service = startedService(PlayerService::class.java)
            // the player's own messages run as the clock moves
            val end = System.currentTimeMillis() + 20_000
            // Each pass advances the compose clock by 100 ms and sleeps 10 ms of real time; the
            // loop ends only when item "101" is current and playing, or fails after 20 s with the
            // last state.
            while (get<PlayerObserverInteractor>().getCurrentItem()?.id != "101" || state != PlayState.PLAYING) {
                check(System.currentTimeMillis() < end) { "not playing: $state" }
                compose.mainClock.advanceTimeBy(100)
                Thread.sleep(10)
            }
            service.destroy()
        }
    }

    @Test
    fun offlineAnAllPageStaysClosedWithASnackbarAndANewQueryShowsTheNoNetworkScreen() {
        get<LocalSettingsRepository>().setOnboardingShown().await()
        ActivityScenario.launch(MainActivity::class.java).use {
            click(text(R.string.tab_main_search_tint))
            type("a")
            waitFor("Road Trip")
            goOffline()

            // With the network gone, pressing the first "watch all" button shows the no-internet
            // snackbar, and the check on "Road Trip" shows the results stayed in place.
            click(text(R.string.watch_all))
            waitFor(text(R.string.snack_error_no_internet))
            assertTrue(shown("Road Trip"))
            // A new query while offline brings the no-network screen, found by its button text.
            type("e")
            waitFor(text(R.string.no_network_button))
        }
    }
}
