/*
 * Clicks through the collection tab as a returning user. Signed out, the tab leads to sign-in.
 * Signed in with favorites and listening history, it shows its blocks, runs the favorites menu,
 * shows the error screen when favorites fail to load, and lists the whole history. It also saves a
 * track offline, plays it offline and removes it. Robolectric only records the app's service
 * starts, so start() takes the matching recorded intent and runs the service itself. It keeps each
 * controller so stopServices() destroys it after the test. Row icons are found by geometry, as the
 * rightmost clickable node on a text's line.
 */
package kz.meltetra.music.app.ui

import android.app.Service
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.net.URI
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.impl.service.download.DownloadService
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.domain.interactor.CollectionInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** The collection tab and its pages (favorites, listened, saved offline), clicked from the start as a returning user. */
@Config(qualifiers = "w411dp-h891dp")
class CollectionTest : UiTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun returningUser() {
        // Runs before each test, so MainActivity opens on the main tab and not on onboarding.
        get<LocalSettingsPreferences>().onboardingShown = true
    }

    // the services a test starts, stopped after it (a second PlayerService's media session would clash with the first)
    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun stopServices() = services.forEach { it.destroy() }

    private fun <T : Service> start(service: Class<T>) =
        Robolectric.buildService(service, startedService(service.name)).create().startCommand(0, 1).also { services += it }

    /**
     * A signed-in user with an active subscription, three favorites and six listens, one more than
     * the listened block shows.
     */
    private fun signedInWithHistory() {
        signIn()
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        for (id in listOf("101", "103", "105")) get<FavoriteInteractor>().addToFavorites(id).await()
        for (id in listOf("102", "104", "106", "107", "108", "109")) get<CollectionRepository>().sendTrackListen(id, 30).await()
    }

    // the icon at the end of the row that shows the text (a track's "more", a page's menu)
    private fun clickIconRightOf(text: String) {
        waitFor(text)
        compose.mainClock.advanceTimeBy(1_000)
        // true searches the unmerged tree, so the text is found inside a merged row too.
        val y = compose.onAllNodes(hasText(text), true)[0].fetchSemanticsNode().boundsInRoot.center.y
        val icon = compose.onAllNodes(hasClickAction(), true).fetchSemanticsNodes()
            .filter { y in it.boundsInRoot.top..it.boundsInRoot.bottom }.maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("icon") { it.id == icon }, true).performClick()
        compose.waitForIdle()
    }

    private fun back(scenario: ActivityScenario<MainActivity>) {
        compose.mainClock.advanceTimeBy(1_000)
        // Back goes through the activity's dispatcher, as the system back button would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    // from the collection tab to the listened page: the second "all", under the listened block
    private fun openListened() {
        click(text(R.string.tab_collection))
        waitFor("Paper Lanterns")
        compose.mainClock.advanceTimeBy(1_000)
        // Index 1 is the second "all" link, the one under the listened block.
        compose.onAllNodes(hasText(text(R.string.all)), true)[1].performClick()
    }

    /**
     * The first page of up to 20 favorites, as titles, in the interactor's order.
     */
    private fun favoriteTitles() = get<CollectionInteractor>().getFavorites(0, 20).await().content.map { it.title }

    // the service as the app starts it next (the start-up's own starts are passed over before)
    private fun startedService(name: String): Intent {
        var started: Intent? = null
        // Each read of nextStartedService takes the head off Robolectric's record. Starts of other
        // services are passed over and dropped, and until() repeats until the named one appears.
        until { started = shadowOf(app).nextStartedService?.takeIf { it.component?.className == name }; started != null }
        return started!!
    }

    @Test
    fun signedOutTheTabAsksToSignIn() {
        ActivityScenario.launch(MainActivity::class.java).use {
            click(text(R.string.tab_collection))
            waitFor(text(R.string.collection_unauthorized_description))
            click(text(R.string.collection_unauthorized_login))
            waitFor(text(R.string.auth_number_continue))
        }
    }

    @Test
    fun theTabShowsTheBlocksAndTheFavoritesMenuPlaysNextAndRemovesSeveralAtOnce() {
        signedInWithHistory()
        ActivityScenario.launch(MainActivity::class.java).use {
            click(text(R.string.tab_collection))
            for (title in listOf("Blue Hour", "Iron Horses", "Sunrise Avenue", text(R.string.collection_saved_empty), "Paper Lanterns", "Open Road")) {
                waitFor(title)
            }
            assertTrue(!shown("Apple Garden")) // the listened block shows the last five

            click(text(R.string.all))
            clickIconRightOf(text(R.string.shuffle))
            click(text(R.string.saved_menu_play_next))
            // Play next puts the favorites in the queue. The queue's titles must match the
            // favorites in the same order.
            until { get<PlayerQueueInteractor>().getCurrentOriginalQueue().map { it.title } == favoriteTitles() }
            clickIconRightOf(text(R.string.shuffle))
            click(text(R.string.saved_menu_edit_list))
            compose.waitUntil(20_000) { !shown(text(R.string.shuffle)) } // the selection mode hides it
            click("Iron Horses")
            click("Blue Hour")
            // The remove button's text is the plural form for two selected tracks.
            click(app.resources.getQuantityString(R.plurals.remove_tracks_from_favorites, 2))
            waitFor(app.resources.getQuantityString(R.plurals.delete_from_favorites_confirm_text, 2, 2))
            click(text(R.string.delete_from_favorites_confirm_button))
            compose.waitUntil(20_000) { !shown("Iron Horses") && shown(text(R.string.shuffle)) }
            // Two of the three favorites are removed, which leaves one.
            assertEquals(listOf("Sunrise Avenue"), favoriteTitles())
        }
    }

    @Test
    fun theFavoritesPageThatCannotLoadShowsTheErrorScreen() {
        signedInWithHistory()
        ActivityScenario.launch(MainActivity::class.java).use {
            click(text(R.string.tab_collection))
            waitFor("Blue Hour")
            // Asks the backend to fail the favorites path after the tab's block has loaded and
            // before the "all" page requests it.
            backend.post("test/fail?path=favorites")
            click(text(R.string.all))
            waitFor(text(R.string.error_button)) // the error screen's button: the snackbar's text holds its title too
        }
    }

    @Test
    fun theListenedPageShowsTheWholeHistory() {
        signedInWithHistory()
        ActivityScenario.launch(MainActivity::class.java).use {
            openListened()
            waitFor(text(R.string.listened_title))
            waitFor("Apple Garden")
        }
    }

    @Test
    fun aTrackSavedFromItsMenuIsDownloadedAndPlaysFromTheSavedPageOffline() {
        signedInWithHistory()
        ActivityScenario.launch(MainActivity::class.java).use {
            openListened()
            clickIconRightOf("Pulse")
            // Clearing the record makes the next matching start found below the one the save
            // action causes.
            shadowOf(app).clearStartedServices()
            click(text(R.string.track_menu_offline_save))

            start(DownloadService::class.java)
            // Deferred, so each call makes a new request and does not replay an earlier result.
            val saved = { Single.defer { get<CollectionInteractor>().getSaved(0, 20) }.await().content }
            // The one saved track counts as downloaded once savedOffline is true.
            until { saved().singleOrNull()?.savedOffline == true }
            clickIconRightOf("Pulse")
            waitFor(text(R.string.track_menu_offline_delete))
            back(it)

            // offline, the collection tab turns to the no-network screen, which leads to the saved tracks
            goOffline()
            back(it)
            click(text(R.string.no_network_to_saved_button))
            waitFor(text(R.string.saved_title))
            val states = mutableListOf<PlayState>()
            get<PlayerObserverInteractor>().observePlayState().subscribe { s -> states += s }
            // Cleared again, so the PlayerService start found below is the one caused by the
            // click.
            shadowOf(app).clearStartedServices()
            click("Pulse")
            start(PlayerService::class.java)
            // The player must report PLAYING and have a current item before that item's URL is
            // read.
            until { states.lastOrNull() == PlayState.PLAYING && get<PlayerObserverInteractor>().observeCurrentItemInfo().blockingFirst().item != null }
            val played = File(URI(get<PlayerObserverInteractor>().observeCurrentItemInfo().blockingFirst().item!!.mp3Url))
            // An existing file under filesDir shows that the saved copy is played, not a network
            // stream.
            assertTrue(played.path, played.path.startsWith(app.filesDir.path) && played.exists())

            // the player stops, so that its cache of the playing track doesn't race the removal
            services.removeLast().destroy()
            clickIconRightOf(text(R.string.shuffle))
            click(text(R.string.saved_menu_edit_list))
            compose.waitUntil(20_000) { !shown(text(R.string.shuffle)) } // the selection mode hides it
            // the list's row, above the mini player that shows the same title
            compose.mainClock.advanceTimeBy(1_000)
            // The topmost node with the title is the list row; the mini player lower on the screen
            // shows it too.
            val row = compose.onAllNodes(hasText("Pulse"), true).fetchSemanticsNodes().minBy { it.boundsInRoot.top }.id
            compose.onNode(SemanticsMatcher("row") { it.id == row }, true).performClick()
            click(app.resources.getQuantityString(R.plurals.remove_tracks_from_saved, 1))
            click(text(R.string.delete_from_favorites_confirm_button))
            // Removal must delete both the saved entry and the downloaded file.
            until { saved().isEmpty() && !played.exists() }
            waitFor(text(R.string.saved_empty_label))
        }
    }
}
