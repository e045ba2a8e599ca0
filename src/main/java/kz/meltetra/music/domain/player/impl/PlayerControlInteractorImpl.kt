/*
 * Converts player control calls into command objects, remembers the latest one and passes each to
 * every registered listener. Every public control method goes through newCommand, which stores the
 * command as lastCommand and then invokes all listeners synchronously on the calling thread. start
 * and pause also launch PlayerService, and start does so as a foreground service. An observer
 * added later is immediately given the stored command.
 */
package kz.meltetra.music.domain.player.impl

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.player.impl.service.PlayerService
import kz.meltetra.music.player.entity.NextCommand
import kz.meltetra.music.player.entity.PauseCommand
import kz.meltetra.music.player.entity.PlayCommand
import kz.meltetra.music.player.entity.PlayerCommand
import kz.meltetra.music.player.entity.PrevCommand
import kz.meltetra.music.player.entity.SeekToCommand
import kz.meltetra.music.player.entity.StopCommand
import kz.meltetra.music.player.entity.TurnToTrackCommand
import kz.meltetra.music.player.interactor.PlayerCommandObserverInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor

internal class PlayerControlInteractorImpl(
    private val context: Context
) : PlayerControlInteractor, PlayerCommandObserverInteractor {

    /**
     * Changed only by start and pause, and only when they receive a non-null mode; otherwise the
     * previous mode stays.
     */
    override var currentMode: Int = PlayerPublishStateInteractor.MODE_NONE
        private set

    private var lastCommand: PlayerCommand? = null

    /**
     * Because this is a set, adding the same lambda instance twice registers it once, and removing
     * it needs that same instance.
     */
    private val listeners = mutableSetOf<(PlayerCommand) -> Unit>()

    override fun start(mode: Int?) {
        mode?.let {
            currentMode = mode
        }
        // The command is stored before the service starts, so an observer that registers after
        // startup still gets PlayCommand when observeCommands replays it.
        newCommand(PlayCommand)
        ContextCompat.startForegroundService(
            context,
            Intent(context, PlayerService::class.java)
        )
    }

    override fun stop() {
        // Unlike start and pause, this does not start the service and leaves currentMode
        // unchanged.
        newCommand(StopCommand)
    }

    override fun pause(mode: Int?) {
        mode?.let {
            currentMode = mode
        }
        newCommand(PauseCommand)
        // Uses a plain service start, not the foreground start used by start.
        context.startService(Intent(context, PlayerService::class.java))
    }

    override fun next() {
        newCommand(NextCommand)
    }

    override fun prev() {
        newCommand(PrevCommand)
    }

    override fun seekTo(to: Long) {
        newCommand(SeekToCommand(to))
    }

    override fun turnToTrack(track: Track) {
        newCommand(TurnToTrackCommand(track))
    }

    private fun newCommand(command: PlayerCommand) {
        lastCommand = command
        notifyListeners(command)
    }

    private fun notifyListeners(command: PlayerCommand) {
        listeners.forEach { it.invoke(command) }
    }

    // A new observer immediately receives the most recent command, if any
    override fun observeCommands(listener: (PlayerCommand) -> Unit) {
        listeners.add(listener)
        lastCommand?.let { listener(it) }
    }

    override fun removeObserver(listener: (PlayerCommand) -> Unit) {
        listeners.remove(listener)
    }
}
