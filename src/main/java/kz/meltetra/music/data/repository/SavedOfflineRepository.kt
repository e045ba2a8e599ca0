package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Track

/**
 * Репозиторий для работы с оффлайн-контентом.
 *
 * Отвечает за:
 * - Управление состоянием оффлайн-загрузок — добавление, удаление и получение списка сохранённых треков;
 * - Отслеживание статуса оффлайн-контента в реальном времени через `observeOfflineStatus`.
 *
 */
interface SavedOfflineRepository {
    fun saveOffline(track: Track): Completable
    fun deleteOffline(track: Track): Completable
    fun deleteOfflineById(trackId: String): Completable
    fun getSavedTracks(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
    fun observeOfflineStatus(tracks: List<Track>): Observable<List<Track>>
    fun observeSavedCount(): Observable<Int>
}
