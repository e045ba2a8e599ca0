/*
 * Robolectric UI tests that launch MainActivity with onboarding already marked shown, move through
 * screens by clicking visible texts, and wait for the texts each screen should show. Each start
 * call launches a fresh activity and closes it when its steps end. The reveal helper scrolls lazy
 * lists until a text appears, and open reveals a text, then clicks it with the compose clock
 * advanced past enter animations. Tests that sign in also read favorites straight from
 * CollectionRepository, which shows that a menu action reached the data layer.
 */
package kz.meltetra.music.app.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.repository.CollectionRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Browsing the catalogue from the main and catalogue tabs, as a returning user clicks through it. */
@Config(qualifiers = "w411dp-h891dp")
class BrowseTest : UiTest() {

    // Sections lie below the fold, "all" items at the end of lazy rows: scroll to the item, then click it
    private fun reveal(text: String) {
        // Makes up to 40 rounds, each advancing the compose clock by 500 ms and sleeping 500 ms of
        // real time, so data loading off the test clock can arrive between attempts.
        repeat(40) {
            compose.mainClock.advanceTimeBy(500)
            // Tries every node that can scroll to a child, because the text may sit in any of
            // them, such as a vertical list or a lazy row inside it. Each query is run afresh by
            // index, and runCatching absorbs containers without a matching child and a tree that
            // changed mid-round. Attempts stop once the text is shown.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                if (!shown(text)) runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText(text)) }
            }
            if (shown(text)) return
            Thread.sleep(500)
        }
        // After 40 unsuccessful rounds, waitFor gives the text one last wait.
        waitFor(text)
    }

    private fun open(text: String, index: Int = 0) {
        reveal(text)
        // Matches are counted in tree order, so index 1 needs at least two matches and picks the
        // second, for example the second "all" link.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size > index }
        // a click during the screen's enter animation is not taken
        compose.mainClock.advanceTimeBy(1_000)
        compose.onAllNodes(hasText(text))[index].run {
            // Nodes outside a scrollable parent cannot be scrolled to; that failure is ignored and
            // the click still follows.
            runCatching { performScrollTo() }
            // Sends the semantic click action directly rather than a touch, so the click does not
            // depend on the node's position on screen.
            performSemanticsAction(SemanticsActions.OnClick)
        }
        // the next screen's enter animation, after which the last one is gone
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
    }

    // The icon at the end of the row of "Shuffle"
    private fun openMenu() {
        waitFor(text(R.string.shuffle))
        // Bounds of the first unmerged "Shuffle" text node locate the row that holds the menu
        // icon.
        val row = compose.onAllNodes(hasText(text(R.string.shuffle)), useUnmergedTree = true).fetchSemanticsNodes()[0].boundsInRoot
        // Keeps clickable nodes whose vertical centre lies within 60 px of that row and picks the
        // rightmost. For a row spanning 400 to 448, centres from 340 to 508 qualify. maxBy throws
        // if no node qualifies.
        val icon = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in row.top - 60f..row.bottom + 60f }.maxBy { it.boundsInRoot.left }.id
        // The icon has no text, so it is matched by its semantics id.
        compose.onNode(SemanticsMatcher("menu icon") { it.id == icon }).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun start(steps: (ActivityScenario<MainActivity>) -> Unit) {
        // Set before launch, so the app opens on the main tab, whose new-block title is then
        // awaited.
        get<LocalSettingsPreferences>().onboardingShown = true
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.tab_main_new_block_title))
            // The scenario is passed in so steps can recreate the activity.
            steps(it)
        }
    }

    /**
     * A getter, so the string is resolved on each use.
     */
    private val all get() = text(R.string.all)

    /**
     * Titles of the current favorites, blocking on the repository call.
     */
    private fun favorites() = get<CollectionRepository>().getFavorites().await().content.map { it.title }.toSet()

    @Test
    fun theMainTabShowsEverySectionAndItsAllLinksOpenTheirPages() {
        start {
            for (section in listOf("Road Trip", "Quiet Street", text(R.string.tab_main_top_block_title), "Morning Flow", "Jazz"))
                waitFor(section)
            open(all)
            reveal("Kite Days")
        }
        start { open(all, 1); reveal("Kite Days") }
        start { open(text(R.string.tab_main_recommendations_none_title)); waitFor(text(R.string.shuffle)) }
    }

    @Test
    fun theCatalogueTabLeadsToGenresArtistsAndSelections() {
        val tab = text(R.string.tab_catalogue)
        val artists = text(R.string.tab_catalogue_artists_block_title)
        start { open(tab); waitFor(artists); open(all); waitFor("Electronic") }
        start { open(tab); waitFor(artists); open(all, 1); waitFor("Oraz") }
        start { open(tab); waitFor(artists); open(text(R.string.tab_main_watch_all)); waitFor("Marathon") }
    }

    @Test
    fun aSelectionShowsItsTracksAllOfThemAndAddsThemToFavorites() {
        signIn()
        start {
            open(text(R.string.tab_catalogue))
            waitFor(text(R.string.tab_catalogue_artists_block_title))
            open(text(R.string.tab_main_watch_all))
            open("Marathon")
            waitFor(text(R.string.selection_details_artists))
            open(text(R.string.selection_details_all_tracks))
            compose.waitUntil(20_000) { shown("Second Light") && !shown(text(R.string.selection_details_artists)) }
        }
        start {
            open("Road Trip")
            waitFor(text(R.string.selection_details_artists))
            openMenu()
            open(text(R.string.selection_menu_add_to_favorites))
            // waitForIdle inside the condition lets pending UI work finish before each count; the
            // selection adds four tracks.
            compose.waitUntil(20_000) { compose.waitForIdle(); favorites().size == 4 }
        }
        assertEquals(setOf("Sunrise Avenue", "Open Road", "Neon Nights", "Quiet Street"), favorites())
    }

    @Test
    fun aGenreShowsItsTracksArtistsAndAlbumsEachWithItsAllPage() {
        val genre = text(R.string.genre_details_all_tracks)
        start { open("Pop"); open(genre); reveal("Glass Harbor") }
        start { open("Pop"); waitFor(genre); open(all); reveal("Saryarka") }
        start { open("Pop"); waitFor(genre); open(all, 1); reveal("Oraz") }
        // offline, the tracks already loaded are shown again when the screen is shown anew (a turn of the phone)
        start {
            open("Pop"); open(genre); reveal("Glass Harbor")
            goOffline()
            // Recreating after going offline checks that tracks already loaded survive without the
            // network.
            it.recreate()
            reveal("Glass Harbor")
        }
    }

    @Test
    fun anAlbumShowsItsTracksAndOtherAlbumsAndIsAddedToFavorites() {
        signIn()
        start { open("Pop"); open("Morning in Almaty"); waitFor(text(R.string.album_details_other_albums)); open(all); reveal("Copper Moon") }
        start {
            open("Rock")
            open("Wind over the Steppe")
            waitFor("2019")
            waitFor("Iron Horses")
            waitFor("Open Road")
            openMenu()
            open(text(R.string.selection_menu_add_to_favorites))
            compose.waitUntil(20_000) { compose.waitForIdle(); favorites() == setOf("Iron Horses", "Open Road") }
        }
    }

    @Test
    fun anArtistShowsTracksAlbumsAndGenresAndAllTracks() {
        // The artist item is labelled with the plural track count, so the label is built the same
        // way for 11 tracks.
        val elevenTracks = RuntimeEnvironment.getApplication().resources.getQuantityString(R.plurals.tracks_with_number, 11, 11)
        start {
            open("Pop")
            open(elevenTracks)
            waitFor("High Kite")
            waitFor(text(R.string.artist_details_genres))
            reveal("Copper Moon")
            open(text(R.string.artist_details_all_tracks))
            waitFor(text(R.string.artist_details_all_tracks_title))
            waitFor(text(R.string.shuffle))
        }
    }
}
