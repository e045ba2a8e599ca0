/*
 * Gathers catalogue content: a first page of artists, plus all genres and all selections, each
 * taken from its repository unchanged.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.interactor.CatalogueContentInteractor

class CatalogueContentInteractorImpl(
    private val artistsRepository: ArtistsRepository,
    private val genresRepository: GenresRepository,
    private val collectionsRepository: CollectionsRepository
) : CatalogueContentInteractor {

    /**
     * Always asks for page 0 with count as the page size, so count 10 requests page 0 of size 10.
     */
    override fun loadArtists(count: Int): Single<ContentPage<Artist>> =
        artistsRepository.getArtists(0, count)

    override fun loadGenres(): Single<List<Genre>> =
        genresRepository.getAllGenres()

    /**
     * Selections are read as all the collections of the collections repository.
     */
    override fun loadSelections(): Single<List<Selection>> =
        collectionsRepository.getAllCollections()
}
