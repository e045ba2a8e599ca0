/*
 * Declares the one-shot loaders behind a main tab: a top banner, counted pages of top and new
 * tracks, and full lists of genres, flows and selections. It also declares a permission check that
 * answers with a Boolean.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.TopBannerItem
import kz.meltetra.music.domain.entity.Track

interface MainTabContentInteractor {
    fun loadTopBanner(): Single<TopBannerItem>
    fun loadTopTracks(count: Int): Single<ContentPage<Track>>
    fun loadNewTracks(count: Int): Single<ContentPage<Track>>
    fun loadGenres(): Single<List<Genre>>
    fun loadFlows(): Single<List<Flow>>
    fun loadSelections(): Single<List<Selection>>
    fun checkRequestPermission(): Single<Boolean>
}
