/*
 * Singleton RxJava Consumer of Throwable whose accept ignores the error it receives.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

object PlayerSetupPrepareToPlayReloadNewPrepareTimerDisposableClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
