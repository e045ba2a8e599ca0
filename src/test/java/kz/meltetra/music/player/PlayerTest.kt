/*
 * Drives playback through the player interactors. A track from the new-tracks list is queued and
 * started, which asks for PlayerService. Robolectric only records a started service, so the test
 * creates that service itself from the recorded intent and starts it. It then runs the main looper
 * until the position reports the track's length, and checks the last play state and the current
 * item.
 */
package kz.meltetra.music.player

import kz.meltetra.music.data.DataTest
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PlayerTest : DataTest() {

    @Test
    fun aTrackStartsPlayerServiceAndPlaysTheStandInsAudio() {
        val app = RuntimeEnvironment.getApplication()
        signIn()
        backend.post("test/subscription?msisdn=77001234567&status=ACTIVE")
        val track = get<TracksRepository>().getNewTracks().await().content.first()
        val states = mutableListOf<PlayState>()
        // Holds the latest pair that observePosition emits; its second part is the track's length
        // in milliseconds, 0 until it is known.
        var position = 0L to 0L
        // Subscribed before start so that every state change is recorded.
        get<PlayerObserverInteractor>().observePlayState().subscribe { states += it }
        get<PlayerObserverInteractor>().observePosition().subscribe { position = it }

        get<PlayerQueueInteractor>().replaceQueue(listOf(track))
        get<PlayerQueueInteractor>().turnToTrack(track)
        get<PlayerControlInteractor>().start(PlayerPublishStateInteractor.MODE_QUEUE)
        val started = shadowOf(app).nextStartedService
        assertEquals(PlayerService::class.java.name, started.component?.className)
        // startCommand(0, 1) means no flags and start id 1.
        val service = Robolectric.buildService(PlayerService::class.java, started).create().startCommand(0, 1)

        // The 1 s tone's length, known once ExoPlayer has loaded it from the stand-in
        until { position.second == 1000L }
        assertEquals(PlayState.PLAYING, states.last())
        assertEquals(track, get<PlayerObserverInteractor>().getCurrentItem())
        // Ends the service's lifecycle before Koin is stopped after the test.
        service.destroy()
    }
}
