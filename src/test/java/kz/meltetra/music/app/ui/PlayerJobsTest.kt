package kz.meltetra.music.app.ui

import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import kz.meltetra.music.app.R
import kz.meltetra.music.data.impl.datasource.StatisticItemDatasource
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.impl.service.download.DownloadService
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.data.repository.SavedOfflineRepository
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.entity.PlayerCommand
import kz.meltetra.music.player.entity.SeekToCommand
import kz.meltetra.music.player.interactor.PlayerCommandObserverInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** Playing from the lists, the mini player, the player sheet and its menu, preview limits, likes and statistics. */
@Config(qualifiers = "w411dp-h891dp")
class PlayerJobsTest : UiTest() {

    /**
     * Getters look the interactors up anew on each use.
     */
    private val player get() = get<PlayerObserverInteractor>()
    private val queue get() = get<PlayerQueueInteractor>()

    /**
     * By default, signed in with an ACTIVE subscription. A test turns either off to reach the
     * preview limits.
     */
    private fun launch(subscription: Boolean = true, signedIn: Boolean = true, steps: () -> Unit) {
        get<LocalSettingsPreferences>().onboardingShown = true
        if (signedIn) signIn()
        if (subscription) backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        ActivityScenario.launch(MainActivity::class.java).use { steps() }
    }

    /**
     * The service is destroyed even when a step fails, so no second PlayerService carries over.
     */
    private fun playing(steps: (ServiceController<PlayerService>) -> Unit) {
        val service = startedService(PlayerService::class.java)
        try { steps(service) } finally { service.destroy() }
    }

    private fun nodes(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes()

    private fun clickables() = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()

    private fun tap(node: SemanticsNode) {
        compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }, useUnmergedTree = true).performClick()
        // With autoAdvance off, a click moves no time. One frame lets its recomposition run.
        if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeByFrame()
        // The new state reaches the screens only once the main looper runs the posted work.
        shadowOf(Looper.getMainLooper()).idle()  // the screens hear of the player's new state
        compose.waitForIdle()
    }

    // The mini player: the panel's row (64 dp, the screen's width) just above the tabs or at the screen's bottom
    private fun miniPlayer(): SemanticsNode {
        compose.waitUntil(20_000) { miniPlayerRow() != null }
        return miniPlayerRow()!!
    }

    /**
     * Robolectric's default mdpi density makes a px equal a dp, so 64 x 411 is the full-width row.
     * top > 700 keeps to the bottom of the 891 dp screen.
     */
    private fun miniPlayerRow() = clickables().lastOrNull { it.size.height == 64 && it.size.width == 411 && it.boundsInRoot.top > 700f }

    // The icons without text in a row, from left to right
    private fun iconsIn(row: SemanticsNode) = clickables()
        .filter { it.boundsInRoot.width < 100 && it.boundsInRoot.center.y in row.boundsInRoot.top..row.boundsInRoot.bottom }
        .sortedBy { it.boundsInRoot.left }

    /**
     * The last node with the text, then the full-width clickable row around its centre.
     */
    private fun rowOf(text: String) = nodes(text).last().let { title ->
        clickables().last { it.size.width == 411 && title.boundsInRoot.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }
    }

    // Runs the main thread, and the clock where asked, until the condition holds
    private fun runUntil(clock: Boolean, condition: () -> Boolean) {
        // Limited by 20 s of real time. On timeout the message carries the player's state.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: " + state() }
            // With clock set, the looper's clock moves 20 ms per pass, so scheduled playback work
            // goes on. Without it, only work already due runs.
            if (clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) else shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun state() = "current=${player.getCurrentItem()?.title} pos=${queue.getCurrentPosition()} " +
        "state=${player.observePlayState().blockingFirst()} position=${player.observePosition().blockingFirst()}"

    // The player sheet's playback buttons (56 dp) or, the last two, its list and menu buttons (48 dp)
    private fun sheetIcons(size: Int) = clickables().filter { it.size.width == size && it.size.height == size }
        .let { if (size == 48) it.takeLast(2) else it.sortedBy { node -> node.boundsInRoot.left } }

    // The queue positions the player goes through while the action runs, from the one it was at
    private fun positionsDuring(action: () -> Unit): List<Int> {
        val positions = mutableListOf<Int>()
        // Records every position change during the action. It is disposed after, so later
        // automatic advances are not counted.
        val watching = get<PlayerQueueObserverInteractor>().observePositionChanged().subscribe { positions += it }
        action()
        watching.dispose()
        return positions
    }

    // The list's row of the track shows a mark (liked, saved) before the artist's name, under the title
    private fun marked(title: String): Boolean {
        val row = nodes(title).first().boundsInRoot
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes()
        // The artist text starts within 30 px under the title and within 60 px of its left edge.
        val artist = texts.first { it.boundsInRoot.top in row.bottom - 1..row.bottom + 30 && it.boundsInRoot.left in row.left - 1..row.left + 60 }
        // More than 5 px right of the title's left edge means a mark sits before the artist.
        return artist.boundsInRoot.left > row.left + 5
    }

    private fun favorites() = get<CollectionRepository>().getFavorites().await().content.map { it.title }

    @Test
    fun aTrackOfASelectionPlaysInTheForegroundServiceAndShowsInTheMiniPlayer() = launch {
        click("Road Trip")
        click("Quiet Street")
        playing { service ->
            assertEquals(listOf("Sunrise Avenue", "Open Road", "Neon Nights", "Quiet Street"), queue.getCurrentOriginalQueue().map { it.title })
            val notification = shadowOf(service.get()).lastForegroundNotification!!
            // "android.title" is the notification's title extra.
            assertEquals("Quiet Street", notification.extras.getString("android.title"))
            assertEquals(PlayState.PLAYING, player.observePlayState().blockingFirst())
            val mini = miniPlayer()
            assertTrue(nodes(player.getCurrentItem()!!.title).any { it.boundsInRoot.center.y in mini.boundsInRoot.top..mini.boundsInRoot.bottom })
        }
    }

    @Test
    fun thePlayerSheetPausesSkipsLoopsShufflesAndShowsTheQueueWhichItsMenuSavesAndClears() = launch {
        click("Road Trip")
        click("Sunrise Avenue")
        playing {
            tap(miniPlayer())
            compose.mainClock.advanceTimeBy(1_000)
            // the clock stands: the stand-in's tracks last a second or two
            compose.mainClock.autoAdvance = false
            shadowOf(Looper.getMainLooper()).idle()
            // Sorted left to right, the five 56 px buttons are shuffle, prev, play, next and loop.
            val (shuffle, prev, play, next, loop) = sheetIcons(56)
            // the button shows the state the sheet last heard of: pressed again if a new track had just started
            runUntil(clock = false) {
                // Tapped only while PLAYING, so a pass never toggles a pause back to play.
                if (player.observePlayState().blockingFirst() == PlayState.PLAYING) tap(play)
                player.observePlayState().blockingFirst() == PlayState.PAUSED
            }

            // the slider seeks to a quarter of the track's length, once the player has reported it (a 1 s stand-in track
            // doesn't hold still under Robolectric for the position to be read back)
            val slider = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            val commands = mutableListOf<PlayerCommand>()
            val listening: (PlayerCommand) -> Unit = { commands += it }
            get<PlayerCommandObserverInteractor>().observeCommands(listening)
            runUntil(clock = true) {
                val duration = player.observePosition().blockingFirst().second
                if (duration > 0) slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
                // Integer division: a duration of 2000 expects SeekToCommand(500), matching the
                // 0.25 progress set.
                duration > 0 && SeekToCommand(duration / 4) in commands
            }
            // The same lambda reference is passed, so the observer added above is the one removed.
            get<PlayerCommandObserverInteractor>().removeObserver(listening)

            // paused, the next track is the one after; the tracks then go on by themselves, so only prev goes one back
            // from the last track, next goes round to the first: start one before it
            if (queue.getCurrentPosition() == queue.getCurrentOriginalQueue().size - 1) tap(prev)
            val skipped = positionsDuring { tap(next) }
            // The first two recorded positions must be consecutive.
            assertEquals(skipped[0] + 1, skipped[1])
            // Any step back is enough, since tracks may also advance on their own while prev runs.
            assertTrue(positionsDuring { tap(prev) }.zipWithNext().any { (from, to) -> to == from - 1 })
            tap(loop)
            assertTrue(queue.getLoop())
            tap(shuffle)
            assertTrue(get<PlayerQueueObserverInteractor>().observeShuffled().blockingFirst())

            // The first of the two 48 px buttons opens the queue.
            tap(sheetIcons(48).first())
            compose.mainClock.advanceTimeBy(1_000)
            assertTrue(shown(text(R.string.player_queue)))
            // an item other than the one playing
            val chosen = listOf("Neon Nights", "Quiet Street").first { it != player.getCurrentItem()?.title }
            compose.waitUntil(5_000) { nodes(chosen).size >= 2 }  // the selection's list under the sheet, and the queue
            tap(nodes(chosen).last())
            runUntil(clock = false) { player.getCurrentItem()?.title == chosen }

            tap(sheetIcons(48).last())
            compose.mainClock.advanceTimeBy(500)
            // The last matching node is the menu item, drawn over the list under the sheet.
            tap(nodes(text(R.string.track_menu_offline_save)).last())
            val saved = { get<SavedOfflineRepository>().getSavedTracks().await().content }
            val download = startedService(DownloadService::class.java)
            // The download service is destroyed even if the wait times out.
            try { runUntil(clock = false) { saved().singleOrNull()?.savedOffline == true } } finally { download.destroy() }
            // the selection's list under the sheet marks it (the held clock draws a frame at a time)
            runUntil(clock = false) { compose.mainClock.advanceTimeByFrame(); marked(saved().single().title) }
            compose.mainClock.advanceTimeBy(500)
            tap(sheetIcons(48).last())
            compose.mainClock.advanceTimeBy(500)
            tap(nodes(text(R.string.player_menu_clear_queue)).last())
            assertTrue(queue.getCurrentOriginalQueue().isEmpty())
            compose.mainClock.autoAdvance = true
            // An empty queue removes the mini player. The clock advances again, so it can animate
            // away.
            compose.waitUntil(5_000) { miniPlayerRow() == null }
        }
    }

    @Test
    fun aPreviewLimitShowsSubscriptionBlockedToAUserWithoutSubscription() = launch(subscription = false) {
        click("Quiet Street")
        // the preview ends, the player goes on to the next track and reports the limit
        playing { runUntil(clock = true) { shown(text(R.string.subscription_blocked_title)) } }
    }

    @Test
    fun aPreviewLimitAsksASignedOutUserToSignIn() = launch(subscription = false, signedIn = false) {
        click("Quiet Street")
        playing { runUntil(clock = true) { shown(text(R.string.auth_to_play_title)) } }
    }

    @Test
    fun aTrackIsLikedAndUnlikedFromTheTrackMenuAndLikedFromTheMiniPlayer() = launch {
        click("Road Trip")
        waitFor("Quiet Street")
        compose.mainClock.advanceTimeBy(1_000)
        tap(iconsIn(rowOf("Quiet Street")).last())
        click(text(R.string.track_menu_add_to_favorites))
        compose.waitUntil(5_000) { favorites() == listOf("Quiet Street") }
        // A single "Quiet Street" node means the menu has closed and only the list's row remains.
        compose.waitUntil(5_000) { nodes("Quiet Street").size == 1 && marked("Quiet Street") }
        tap(iconsIn(rowOf("Quiet Street")).last())
        click(text(R.string.track_menu_remove_from_favorites))
        compose.waitUntil(5_000) { favorites().isEmpty() }
        compose.waitUntil(5_000) { nodes("Quiet Street").size == 1 && !marked("Quiet Street") }

        tap(nodes("Quiet Street").last())
        playing {
            // the mini player's star likes the track it shows (the stand-in's short tracks go on by themselves)
            val shown = mutableListOf<String?>()
            // Records every title shown during the tap, since the track may change before the like
            // lands.
            val watching = player.observeCurrentItem().subscribe { shown += it.item?.title }
            tap(iconsIn(miniPlayer()).last())
            watching.dispose()
            compose.waitUntil(5_000) { favorites().size == 1 }
            // The liked track must be one the mini player showed at the tap.
            assertTrue(favorites().single() in shown)
            compose.waitUntil(5_000) { marked(favorites().single()) }  // in the selection's list under the mini player
        }
    }

    @Test
    fun whatIsPlayedIsRecordedInTheListeningStatistics() = launch {
        click("Quiet Street")
        playing {
            // loaded, then the player saves each second listened (the clock stands, or the track would end)
            runUntil(clock = true) { player.observePosition().blockingFirst().second > 0 }
            runUntil(clock = false) {
                get<StatisticItemDatasource>().getItemPage().await().any { it.trackId == "110" && it.listenTime > 0 }
            }
        }
    }
}
