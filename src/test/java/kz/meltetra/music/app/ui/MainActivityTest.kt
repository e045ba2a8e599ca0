package kz.meltetra.music.app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.DataTest
import org.junit.Rule
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The program as a user starts it; it prints the texts each screen shows (the README's start command). */
class MainActivityTest : DataTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun printScreen(title: String) {
        val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { it.text }
        println("== $title: " + texts.joinToString(" | "))
    }

    @Test
    fun theFirstStartShowsOnboardingAndTheNextTheMainTabWithTheCatalogue() {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.onboarding_next))
            printScreen("first start")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor(text(R.string.tab_main_new_block_title))
            waitFor("Sunrise Avenue")
            printScreen("next start")
        }
    }
}
