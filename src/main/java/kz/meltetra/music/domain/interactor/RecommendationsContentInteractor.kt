/*
 * Declares a recommended-track loader that takes no paging arguments, and a check for whether any
 * recommendations exist.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Track

interface RecommendationsContentInteractor {
    fun loadPage(): Single<List<Track>>
    fun loadHasRecommendations(): Single<Boolean>
}
