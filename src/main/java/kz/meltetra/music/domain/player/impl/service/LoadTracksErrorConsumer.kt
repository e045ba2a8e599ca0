/*
 * Singleton RxJava Consumer that receives a Throwable from track loading and takes no action on
 * it.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

object LoadTracksErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // todo обработка ошибки Loading
    }
}
