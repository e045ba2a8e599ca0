package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Subscription

/**
 * Репозиторий для работы с информацией о подписке.
 *
 * Отвечает за:
 * - Получение списка подписок пользователя.
 *
 */
interface SubscriptionsRepository {
    fun getSubscriptions(): Single<List<Subscription>>
}
