package kz.meltetra.music.app.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kz.meltetra.music.data.DataTest
import org.junit.Rule
import org.robolectric.RuntimeEnvironment

/** The screens as a user sees and clicks them, started from MainActivity. */
abstract class UiTest : DataTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    fun shown(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = compose.waitUntil(20_000) { shown(text) }

    fun click(text: String) {
        waitFor(text)
        // let the screen's enter animation end: clicks during it are not taken
        compose.mainClock.advanceTimeBy(1_000)
        compose.onAllNodes(hasText(text), useUnmergedTree = true)[0].performClick()
        compose.waitForIdle()
    }

    fun type(text: String) = compose.onNode(hasSetTextAction()).run {
        performTextClearance()
        performTextInput(text)
    }

    fun printScreen(title: String) {
        val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { it.text }
        println("== $title: " + texts.joinToString(" | "))
    }
}
