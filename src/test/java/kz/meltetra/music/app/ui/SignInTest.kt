/*
 * Walks a first start through sign-in exactly as a user taps: three onboarding pages, the number
 * screen, a subscription choice, the SMS code, then genre and artist picks, ending on the promo
 * screen. The SMS code is read from the backend with lastCode, so the test can enter a wrong one
 * first and then the right one. The stored access token is checked twice: it is still null after
 * the wrong code and set once the promo screen shows. The updated profile then has to report its
 * preferences as filled.
 */
package kz.meltetra.music.app.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.text.SimpleDateFormat
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.local.preferences.ProfilePreferences
import kz.meltetra.music.data.repository.ProfileRepository
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sign-in by phone and SMS code from the first start, then genres, artists and promo, clicked as a user does. */
class SignInTest : UiTest() {

    @Test
    fun aNewNumberChoosesASubscriptionSignsInWithTheSmsCodeAndPicksGenresAndArtists() {
        ActivityScenario.launch(MainActivity::class.java).use {
            repeat(3) { click(text(R.string.onboarding_next)) }
            waitFor(text(R.string.auth_number_continue))

            // A three-digit number keeps the user on the number screen, since its continue button
            // is still shown.
            type("700")
            click(text(R.string.auth_number_continue))
            assertTrue(shown(text(R.string.auth_number_continue)))

            // The ten digits typed here are what the backend knows under the eleven-digit number
            // read below, so the field adds the leading 7.
            type("7007654321")
            click(text(R.string.auth_number_continue))
            click("Family")
            click(text(R.string.auth_subscription_continue))

            val code = backend.lastCode("77007654321")
            waitFor(text(R.string.auth_code_continue))
            // Enters whichever of two fixed codes differs from the sent one, so this code is
            // always wrong.
            type(if (code == "0000") "1111" else "0000")
            click(text(R.string.auth_code_continue))
            waitFor(text(R.string.snack_error_auth_wrong_code))
            assertTrue(get<ProfilePreferences>().accessToken == null)

            type(code)
            click(text(R.string.auth_code_continue))
            waitFor("Electronic")
            for (genre in listOf("Pop", "Rock", "Jazz")) click(genre)
            click(text(R.string.select_genres_button))

            for (artist in listOf("Aru Sky", "Steppe Wolves")) click(artist)
            // the search icon at the header's end; the third artist is found by its search
            val header = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
                .filter { it.boundsInRoot.top < 150f }.maxBy { it.boundsInRoot.left }.id
            compose.onNode(SemanticsMatcher("search icon") { it.id == header }, useUnmergedTree = true).performClick()
            // Waits until a text field exists, so the next type() has a place to write.
            compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            type("neon")
            click("Neon Caravan")
            click(text(R.string.select_artists_button))
            waitFor(text(R.string.auth_promo_continue))
            assertTrue(get<ProfilePreferences>().accessToken != null)
            val profile = get<ProfileRepository>().getUpdatedProfile().await()
            assertTrue(profile.preferencesFilled)
            // The promo text is matched in full, with the profile's promo end date formatted as
            // dd.MM.yy; the !! fails the test if the profile has no end date.
            waitFor(text(R.string.auth_promo_descirption, SimpleDateFormat("dd.MM.yy").format(profile.promoPeriodEndDate!!)))
        }
    }
}
