package kz.meltetra.music.app.ui

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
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

    private fun open(intent: Intent, shows: String): NavigationItem {
        ActivityScenario.launch<MainActivity>(intent.setPackage("kz.meltetra.music")).use {
            compose.waitUntil(20_000) { shown(shows) && !shown(text(R.string.tab_main)) }
            return get<NavigationHolder>().observeNavigation().blockingFirst()
        }
    }

    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("meltetra-mobi-music://$path"))

    @Test
    fun eachLinkOpensItsPageOverTheMainTab() {
        get<LocalSettingsRepository>().setOnboardingShown().await()

        assertEquals(NavigationItem(NavigationType.ARTIST_DETAILS, "12"), open(link("artist/12"), "Steppe Wolves"))
        assertEquals(NavigationItem(NavigationType.ALBUM_DETAILS, "12" to "22"), open(link("artist/12/album/22"), "Wind over the Steppe"))
        assertEquals(NavigationItem(NavigationType.SELECTION_DETAILS, "32"), open(link("collection/32"), "Evening Jazz"))
        assertEquals(NavigationItem(NavigationType.ALL_NEW_TRACKS), open(link("new"), text(R.string.tab_main_new_block_title)))
        assertEquals(NavigationItem(NavigationType.RECOMMENDATIONS), open(link("recommended"), "Sunrise Avenue"))
        val page = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("page", "onAir")
        assertEquals(NavigationItem(NavigationType.ALL_TOP_TRACKS), open(page, "Pulse"))
    }

    @Test
    fun aLinkOfAnotherFormLeavesTheMainTab() {
        get<LocalSettingsRepository>().setOnboardingShown().await()
        ActivityScenario.launch<MainActivity>(link("artist/12/single/7").setPackage("kz.meltetra.music")).use {
            waitFor("Sunrise Avenue")
            compose.mainClock.advanceTimeBy(2_000)
            assertEquals(NavigationType.MAIN_TAB, get<NavigationHolder>().observeNavigation().blockingFirst().type)
        }
    }
}
