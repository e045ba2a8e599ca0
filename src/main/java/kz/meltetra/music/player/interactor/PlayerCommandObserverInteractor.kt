/*
 * Declares adding and removing PlayerCommand listeners, plus read access to an Int mode.
 */
package kz.meltetra.music.player.interactor

import kz.meltetra.music.player.entity.PlayerCommand

interface PlayerCommandObserverInteractor {

    fun observeCommands(listener: (PlayerCommand) -> Unit)

    fun removeObserver(listener: (PlayerCommand) -> Unit)

    val currentMode: Int
}
