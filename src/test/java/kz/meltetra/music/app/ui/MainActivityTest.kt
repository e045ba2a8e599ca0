package kz.meltetra.music.app.ui

import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import org.junit.Test

/** The program as a user starts it; it prints the texts each screen shows (the README's start command). */
class MainActivityTest : UiTest() {

    @Test
    fun theFirstStartShowsOnboardingAndTheNextTheMainTabWithTheCatalogue() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.onboarding_next))
            printScreen("first start")
        }
        // Nothing sets the onboarding flag here, so the main tab on the second launch depends on
        // the first launch having recorded onboarding as shown.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.tab_main_new_block_title))
            waitFor("Sunrise Avenue")
            printScreen("next start")
        }
    }
}
