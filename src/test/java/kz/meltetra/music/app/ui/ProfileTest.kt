/*
 * Drives the profile screen end to end in a MainActivity launched under Robolectric, on a 411 by
 * 891 dp configuration. Each test first marks onboarding as shown so the app opens on the main
 * tab, and withProfile then opens the profile before handing the scenario to the test body. The
 * tests check several things: the subscription from the backend is shown, and signing out clears
 * the stored access token. A chosen theme or language is written to LocalSettingsPreferences and
 * reaches the Compose colours or AppCompat's application locales. The about entries show the
 * version, and the service link starts a view intent.
 */
package kz.meltetra.music.app.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import java.text.SimpleDateFormat
import kz.meltetra.music.app.BuildConfig
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.impl.local.preferences.ProfilePreferences
import kz.meltetra.music.data.repository.ProfileRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profile and its settings, reached from the main tab's profile icon as a returning user. */
@Config(qualifiers = "w411dp-h891dp")
class ProfileTest : UiTest() {

    /**
     * The flag is set before launch so the first wait can find the main tab rather than
     * onboarding; use closes the scenario after the block even when an assertion inside it throws.
     */
    private fun withProfile(block: (ActivityScenario<MainActivity>) -> Unit) {
        get<LocalSettingsPreferences>().onboardingShown = true
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.tab_main_new_block_title))
            clickHeaderEndIcon()
            waitFor(text(R.string.profile_title))
            block(it)
        }
    }

    @Test
    fun theProfileShowsTheSubscriptionFromTheBackendAndSignsOut() {
        // Signing in comes first so the subscription posted for this number belongs to the
        // signed-in profile.
        signIn()
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        // The billing date is read through the repository, so the expected text is built from the
        // same date the screen formats; the double bang fails the test at once if the backend gave
        // none.
        val billing = get<ProfileRepository>().getUpdatedProfile().await().nextBillingDate!!
        withProfile {
            waitFor(text(R.string.profile_subscription_active))
            waitFor(text(R.string.profile_subscription_active_description, SimpleDateFormat("dd.MM.yy").format(billing)))
            // On the profile the header's end icon is the logout icon; afterwards the screen must
            // offer login again and the preferences hold no access token.
            clickHeaderEndIcon()
            waitFor(text(R.string.profile_subscription_login))
            waitFor(text(R.string.login))
            assertNull(get<ProfilePreferences>().accessToken)
        }
    }

    @Test
    fun theChosenThemeIsStoredAndColoursTheScreens() = withProfile {
        click(text(R.string.profile_theme))
        click(text(R.string.profile_theme_dark))
        // The resource colour is an ARGB int, so the theme's background is turned into one with
        // toArgb before comparing.
        val black = RuntimeEnvironment.getApplication().getColor(R.color.black)
        // the choice comes to RootScreen through the main looper, which waitForIdle runs
        compose.waitUntil(20_000) { compose.waitForIdle(); Configuration.colors.background.toArgb() == black }
        assertEquals("THEME_DARK", get<LocalSettingsPreferences>().selectedTheme)
    }

    @Test
    fun theChosenLanguageIsStoredAndSetAsTheAppsLocale() = withProfile { scenario ->
        // each language of the sheet, by its name there, and the profile's "Language" in it
        listOf(Triple("kk", R.string.language_kz, "Тіл"), Triple("ru", R.string.language_ru, "Язык"),
            Triple("en", R.string.language_en, "Language")).forEach { (lang, name, label) ->
            click(text(R.string.profile_language))
            // Languages go kk, ru, en, so every round switches away from the previous one and the
            // wait below cannot pass on a stale locale.
            click(text(name))
            // the choice comes to RootViewModel through the main looper, which waitForIdle runs
            compose.waitUntil(20_000) { compose.waitForIdle(); AppCompatDelegate.getApplicationLocales().toLanguageTags() == lang }
            assertEquals(lang, get<LocalSettingsPreferences>().selectedLanguage)
            // the system's part, which Robolectric leaves out: the app's locale comes to the configuration, the activity is made anew
            RuntimeEnvironment.setQualifiers("+$lang")
            scenario.recreate()
            // The label is read from the recreated screen, for example "Тіл" after kk, proving the
            // resources now follow the stored language.
            waitFor(label)
        }
    }

    @Test
    fun aboutShowsTheVersionAndTheServiceLinksOpenTheBrowser() = withProfile { scenario ->
        click(text(R.string.profile_about_app))
        waitFor(text(R.string.about_app_version, BuildConfig.VERSION_NAME))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click(text(R.string.profile_about_mobi_music))
        val link = "https://streaming.example/"
        // One node per service text holds the link; the collection is indexed three times below.
        val texts = compose.onAllNodes(hasText(link, substring = true), useUnmergedTree = true)
        waitFor(link)
        // Moving the clock a second lets the opened screen finish appearing before its text is
        // measured.
        compose.mainClock.advanceTimeBy(1_000)
        // past the activities started before (the main tab asks for the notification permission)
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        // Each round taps one of the first three nodes holding the link and expects exactly one
        // started activity for it.
        repeat(3) { i ->
            val layout = mutableListOf<TextLayoutResult>()
            // GetTextLayoutResult fills the list with the node's laid-out text, which gives the
            // link's line and its pixel edges.
            texts[i].performScrollTo().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
            // the link starts a line: tap that line's start
            val line = layout[0].getLineForOffset(layout[0].layoutInput.text.indexOf(link))
            // The tap lands one pixel right of the line's left edge and halfway down it; a line
            // with top 40 and bottom 60 is tapped at y 50.
            val at = Offset(layout[0].getLineLeft(line) + 1, (layout[0].getLineTop(line) + layout[0].getLineBottom(line)) / 2)
            texts[i].performTouchInput { click(at) }
            compose.waitForIdle()
            // nextStartedActivity removes the intent it returns, so the next round sees only the
            // activity its own tap started.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(link, intent.dataString)
        }
    }
}
