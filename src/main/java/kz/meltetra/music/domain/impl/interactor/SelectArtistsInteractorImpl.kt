/*
 * Keeps an in-memory selection of up to five artists, matched by id, and publishes a snapshot
 * after each change. Artist pages come straight from the repository, and confirming hands the
 * selection to it.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.interactor.SelectArtistsInteractor

class SelectArtistsInteractorImpl internal constructor(
    private val artistsRepository: ArtistsRepository,
) : SelectArtistsInteractor {

    companion object {
        /**
         * Selecting while five are held is ignored, with no emission.
         */
        private const val MAX_ARTISTS_COUNT = 5
    }

    private val selectedArtists = mutableListOf<Artist>()
    /**
     * BehaviorSubject replays the latest snapshot to new subscribers; nothing is replayed before
     * the first change.
     */
    private val selectedSubject: Subject<List<Artist>> = BehaviorSubject.create()

    override fun loadArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>> =
        artistsRepository.getArtists(page, pageSize)

    override fun observeSelection(): Observable<List<Artist>> =
        selectedSubject

    override fun changeSelection(artist: Artist, selected: Boolean) {
        if (selected) {
            if (selectedArtists.size >= MAX_ARTISTS_COUNT) return
            if (selectedArtists.none { it.id == artist.id }) {
                selectedArtists.add(artist)
                // A copy is emitted, so later edits to the list don't alter lists observers
                // already hold.
                selectedSubject.onNext(selectedArtists.toList())
            }
        } else {
            // Emits even when the id wasn't selected, e.g. deselecting from an empty selection
            // sends an empty list.
            selectedArtists.removeAll { it.id == artist.id }
            selectedSubject.onNext(selectedArtists.toList())
        }
    }

    override fun confirmArtistSelection(): Completable =
        artistsRepository.selectArtists(selectedArtists)
            .doOnComplete {
                // Cleared only on completion, so a failed call keeps the selection.
                selectedArtists.clear()
            }
}
