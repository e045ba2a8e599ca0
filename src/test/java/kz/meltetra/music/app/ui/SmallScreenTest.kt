/*
 * Walks a new user through onboarding, phone number, subscription, code, genres, artists, promo,
 * the four tabs, a selection and the profile by touch, on a 360 by 740 dp phone drawn with native
 * graphics so node sizes and places are real. Before each tap, check gathers every clickable or
 * text node that has no width or height, or that lies outside the root window while no ancestor
 * scrolls. Faults build up in one list over all screens and are asserted empty only at the end, so
 * a single run reports every bad node instead of stopping at the first.
 */
package kz.meltetra.music.app.ui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.unit.toSize
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The way in from the first start on a phone of 360 by 740 dp, by touch; each screen's controls and texts have a size and lie on it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SmallScreenTest : UiTest() {

    /**
     * Only ancestors are searched, since the node's own scroll range says nothing about where the
     * node itself lies; a node under a scrolling parent may sit off screen until scrolled, so it
     * is not counted.
     */
    private fun SemanticsNode.scrolls() = generateSequence(parent) { it.parent }.any {
        SemanticsProperties.HorizontalScrollAxisRange in it.config || SemanticsProperties.VerticalScrollAxisRange in it.config
    }

    private val faults = mutableListOf<String>()

    private fun check(screen: String) {
        // A second of clock lets enter animations end, so bounds are measured where the controls
        // come to rest.
        compose.mainClock.advanceTimeBy(1_000)
        faults += compose.onAllNodes(SemanticsMatcher("control or text") {
            SemanticsActions.OnClick in it.config || SemanticsProperties.Text in it.config
        }, useUnmergedTree = true).fetchSemanticsNodes().mapNotNull { node ->
            val window = generateSequence(node) { it.parent }.last().boundsInRoot
            val place = Rect(node.positionInRoot, node.size.toSize())
            // A node without text is named "control"; the screen and the rectangle let a fault be
            // found again.
            val name = "$screen: ${node.config.getOrElseNullable(SemanticsProperties.Text) { null } ?: "control"} at $place"
            when {
                // Zero size is tested first, so a node both empty and off screen is reported once,
                // as 0 px.
                node.size.width == 0 || node.size.height == 0 -> "0 px $name"
                !node.scrolls() && (place.left < window.left || place.top < window.top || place.right > window.right || place.bottom > window.bottom) -> "off the screen $name"
                else -> null
            }
        }
    }

    private fun step(screen: String, next: String) {
        waitFor(next)
        check(screen)
        click(next)
    }

    @Test
    fun theWayInFromTheFirstStartFitsThePhone() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Three onboarding pages, each checked before its next button is tapped.
            repeat(3) { step("onboarding", text(R.string.onboarding_next)) }
            waitFor(text(R.string.auth_number_continue))
            type("7007654321")
            step("phone number", text(R.string.auth_number_continue))
            // The subscription screen is checked before "Family" is chosen, and the continue tap
            // needs no check of its own because the screen has just been checked.
            step("subscription", "Family")
            click(text(R.string.auth_subscription_continue))
            waitFor(text(R.string.auth_code_continue))
            type(backend.lastCode("77007654321"))
            step("code", text(R.string.auth_code_continue))
            for (genre in listOf("Pop", "Rock", "Jazz")) step("genres", genre)
            click(text(R.string.select_genres_button))
            for (artist in listOf("Aru Sky", "Steppe Wolves", "Neon Caravan")) step("artists", artist)
            click(text(R.string.select_artists_button))
            step("promo", text(R.string.auth_promo_continue))
            waitFor("Road Trip")
            // The tabs are visited in turn and end on the main tab, where "Road Trip" is tapped.
            for (tab in listOf(R.string.tab_collection, R.string.tab_streams, R.string.tab_catalogue, R.string.tab_main))
                step("tabs", text(tab))
            step("main", "Road Trip")
            waitFor(text(R.string.shuffle))
            // The selection is only checked, not clicked through; back returns to the main tab.
            check("selection")
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            waitFor(text(R.string.tab_main_search_tint))
            clickHeaderEndIcon()
            // The profile is checked before the theme entry is tapped, and then the theme choices
            // are checked.
            step("profile", text(R.string.profile_theme))
            check("theme")
        }
        assertEquals(emptyList<String>(), faults)
    }
}
