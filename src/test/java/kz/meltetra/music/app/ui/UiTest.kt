/*
 * Base for the screen tests, built on DataTest, whose get, backend and signIn the subclasses use.
 * The empty compose rule starts no activity, so each test launches MainActivity itself through
 * ActivityScenario and the rule attaches to it. The helpers find nodes by text in the unmerged
 * tree, wait up to 20 seconds for them, and move the main clock forward before tapping so
 * animations do not swallow the input.
 */
package kz.meltetra.music.app.ui

import android.app.Service
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kz.meltetra.music.data.DataTest
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The screens as a user sees and clicks them, started from MainActivity. */
abstract class UiTest : DataTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Strings resolve against the application's current configuration, so after the qualifiers
     * change they follow the new locale.
     */
    fun text(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    /**
     * The substring match in the unmerged tree also finds text inside merged buttons and longer
     * paragraphs.
     */
    fun shown(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = compose.waitUntil(20_000) { shown(text) }

    fun click(text: String) {
        waitFor(text)
        // let the screen's enter animation end: clicks during it are not taken
        compose.mainClock.advanceTimeBy(1_000)
        // Unlike waitFor, the click needs an exact text match and takes the first one, so text
        // found only as part of a longer text fails here.
        compose.onAllNodes(hasText(text), useUnmergedTree = true)[0].performClick()
        compose.waitForIdle()
    }

    // the icon at the header's end: the main tab's profile icon, the profile's logout icon
    fun clickHeaderEndIcon() {
        compose.mainClock.advanceTimeBy(1_000)
        // Among clickable nodes whose top is within 150 px of the root, the rightmost is taken;
        // maxBy throws when there is none.
        val icon = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 150f }.maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("header end icon") { it.id == icon }, useUnmergedTree = true).performClick()
        compose.waitForIdle()
    }

    /**
     * onNode needs exactly one editable field on screen; the old text is cleared before typing.
     */
    fun type(text: String) = compose.onNode(hasSetTextAction()).run {
        performTextClearance()
        performTextInput(text)
    }

    /** The device creates the service that the app started; Robolectric leaves it to the test. */
    fun <T : Service> startedService(service: Class<T>): ServiceController<T> {
        var intent: Intent? = null
        // Started services are taken from the queue one by one, and those of other classes are
        // dropped; an empty queue ends the inner loop, and the outer wait tries again after
        // idling.
        compose.waitUntil(20_000) {
            compose.waitForIdle()
            while (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
                ?.takeIf { it.component?.className == service.name } ?: break
            intent != null
        }
        // The service is created and sent its intent with flags 0 and start id 1.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1)
    }

    /**
     * Prints every text on screen joined by " | ", for looking at a screen while writing a test.
     */
    fun printScreen(title: String) {
        val texts = compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { it.text }
        println("== $title: " + texts.joinToString(" | "))
    }
}
