/*
 * Launches MainActivity with a view link or a page extra. It waits until the expected text shows
 * and the navigation holder's current item equals the expected page. The first test walks each
 * supported link form, each in its own activity. The second checks that a link of another form
 * leaves navigation on the main tab. Onboarding is marked shown first, so the main tab is the base
 * each link opens over.
 */
package kz.meltetra.music.app.ui

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.ui.navigation.NavigationHolder
import kz.meltetra.music.app.ui.navigation.NavigationItem
import kz.meltetra.music.app.ui.navigation.NavigationType
import kz.meltetra.music.data.repository.LocalSettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** MainActivity opened by a meltetra-mobi-music:// link, as the system resolves it, or with a notification's "page" extra. */
@Config(qualifiers = "w411dp-h891dp")
class DeepLinkTest : UiTest() {

    /**
     * The first value the holder's navigation stream gives, read as the current page.
     */
    private fun current() = get<NavigationHolder>().observeNavigation().blockingFirst()

    /** Opens MainActivity with the intent and waits for the page it leads to, showing the text. */
    private fun open(intent: Intent, page: NavigationItem, shows: String) =
        ActivityScenario.launch<MainActivity>(intent.setPackage("kz.meltetra.music")).use {
            // shown() idles the main looper, which the page's way there needs
            compose.waitUntil(20_000) { shown(shows) && current() == page }
        }

    /**
     * The path goes after the custom scheme unchanged.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("meltetra-mobi-music://$path"))

    @Test
    fun eachLinkOpensItsPageOverTheMainTab() {
        get<LocalSettingsRepository>().setOnboardingShown().await()

        open(link("artist/12"), NavigationItem(NavigationType.ARTIST_DETAILS, "12"), "Steppe Wolves")
        // An album link carries both ids, kept as the artist and album pair.
        open(link("artist/12/album/22"), NavigationItem(NavigationType.ALBUM_DETAILS, "12" to "22"), "Wind over the Steppe")
        open(link("collection/32"), NavigationItem(NavigationType.SELECTION_DETAILS, "32"), "Blue Hour")
        open(link("new"), NavigationItem(NavigationType.ALL_NEW_TRACKS), "Electric Steppe")
        open(link("recommended"), NavigationItem(NavigationType.RECOMMENDATIONS), "Sunrise Avenue")
        // An explicit intent; the page extra onAir leads to the top tracks list.
        val page = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("page", "onAir")
        open(page, NavigationItem(NavigationType.ALL_TOP_TRACKS), "Pulse")
    }

    @Test
    fun aLinkOfAnotherFormLeavesTheMainTab() {
        get<LocalSettingsRepository>().setOnboardingShown().await()
        ActivityScenario.launch<MainActivity>(link("artist/12/single/7").setPackage("kz.meltetra.music")).use {
            waitFor("Sunrise Avenue")
            // Two seconds on the test clock give any navigation time to happen before the check.
            compose.mainClock.advanceTimeBy(2_000)
            assertEquals(NavigationType.MAIN_TAB, current().type)
        }
    }
}
