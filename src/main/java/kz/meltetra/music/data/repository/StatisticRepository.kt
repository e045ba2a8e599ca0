package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Репозиторий для отправки статистики воспроизведения.
 *
 * Отвечает за:
 * - Обновление данных о воспроизведении конкретного трека;
 * - Отправку статистики.
 *
 */
interface StatisticRepository {
    fun updateItem(
        trackId: String,
        time: Long,
        secondsToUpdate: Int
    ): Completable

    fun sendPage(): Single<Boolean>
}
