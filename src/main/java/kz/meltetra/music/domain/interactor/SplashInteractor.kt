/*
 * Declares the startup calls: initialize yields a pair of Boolean flags, and setOnboardingShown
 * returns a Completable.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface SplashInteractor {
    fun initialize(): Single<Pair<Boolean, Boolean>>
    fun setOnboardingShown(): Completable
}
