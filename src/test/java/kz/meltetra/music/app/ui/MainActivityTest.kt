package kz.meltetra.music.app.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.DataTest
import org.junit.Rule
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MainActivityTest : DataTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun theLauncherShowsTheSplashThenOnboardingForANewUser() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(20_000) {
                compose.onAllNodesWithText(text(R.string.onboarding_next)).fetchSemanticsNodes().isNotEmpty()
            }
        }
    }
}
