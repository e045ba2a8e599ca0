/*
 * Declares one-shot RxJava loaders for a catalogue view: a page of artists limited by count, plus
 * full lists of genres and selections.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection

interface CatalogueContentInteractor {
    fun loadArtists(count: Int): Single<ContentPage<Artist>>
    fun loadGenres(): Single<List<Genre>>
    fun loadSelections(): Single<List<Selection>>
}
