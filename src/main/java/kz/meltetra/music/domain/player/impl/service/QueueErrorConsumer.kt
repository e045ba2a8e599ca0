/*
 * Singleton RxJava Consumer that receives a queue error and takes no action on it.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

object QueueErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // todo обработка ошибок
    }
}
