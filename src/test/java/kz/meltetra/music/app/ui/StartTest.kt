/*
 * Covers where launching MainActivity leads, depending on the version the backend reports, the
 * network state and server errors, along with the onboarding pages. Each test prepares its
 * condition before launch, through backend.post calls or Robolectric shadows. Only the network and
 * error tests change the condition back while the activity runs, then press the screen's retry
 * button. The tests check progress only by resource texts appearing, plus, in the update test, the
 * intent the button started.
 */
package kz.meltetra.music.app.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The splash's way on after its version check with the stand-in, and the onboarding. */
@Config(qualifiers = "w411dp-h891dp")
class StartTest : UiTest() {

    @Test
    fun onboardingPagesLeadToSignInAndBackToTheMainTab() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // Each page's title must appear before its next button is pressed, so the pages are
            // checked in order.
            for (page in listOf(R.string.onboarding_page_1_title, R.string.onboarding_page_2_title, R.string.onboarding_page_3_title)) {
                waitFor(text(page))
                click(text(R.string.onboarding_next))
            }
            waitFor(text(R.string.auth_number_continue))
            // Reaching the number screen has already stored the onboarding flag.
            assertTrue(get<LocalSettingsPreferences>().onboardingShown)
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            // Back from the number screen lands on the main tab, not on the onboarding.
            waitFor(text(R.string.tab_main_new_block_title))
        }
    }

    @Test
    fun aNewerApiVersionAsksForTheUpdateWhoseButtonOpensTheStore() {
        // With version 2 reported by the backend, the launch stops on the update-required screen.
        backend.post("test/version?value=2")
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.update_required_description_strong))
            click(text(R.string.update_required_button))
            // The shadow application records the intent the button started; it must be a VIEW of
            // the app's store page.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://play.google.com/store/apps/details?id=kz.meltetra.music", intent.dataString)
        }
    }

    @Test
    fun withoutANetworkTheSplashShowsNoNetworkAndTriesAgainOnItsButton() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The shadow lets the test change the active network's capabilities before the app checks
        // them.
        val capabilities = shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!)
        capabilities.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.no_network_title))
            // INTERNET is restored before the button is pressed, so the retry can pass.
            capabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            click(text(R.string.no_network_button))
            // The onboarding's next button follows, since this run has not marked onboarding as
            // shown.
            waitFor(text(R.string.onboarding_next))
        }
    }

    @Test
    fun aServerErrorShowsTheErrorScreenAndItsButtonTriesAgain() {
        // Set so that a successful retry leads to the main tab rather than the onboarding.
        get<LocalSettingsPreferences>().onboardingShown = true
        backend.post("test/fail?path=info/version")
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.error_title))
            // After this call the retry gets through, as the wait on the main tab shows.
            backend.post("test/fail?path=info/version&status=0")
            click(text(R.string.error_button))
            waitFor(text(R.string.tab_main_new_block_title))
        }
    }
}
