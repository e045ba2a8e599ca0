/*
 * Handles an error from preparing a track. When skipIfError is set, it skips to the next track if
 * the network is down and publishes an unknown error if it is up. Otherwise it prepares the same
 * track again with its preview info.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.player.interactor.PlayerObserverInteractor

class PlayerPrepareToPlayNewPrepareDisposableClosure3(private val skipIfError: Boolean, private val player: Player, private val track: Track, private val previewInfo: TrackInfo?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        if (skipIfError) {
            // todo передать ошибку и показать пользователю
            if (!player.networkManager.isNetworkAvailable()) {
                player.onNextCommand(false)
            } else {
                player.publishStateInteractor.publishError(PlayerObserverInteractor.ERROR_UNKNOWN)
            }
        } else {
            player.setupPrepareToPlayReload(track, previewInfo)
        }
    }
}
