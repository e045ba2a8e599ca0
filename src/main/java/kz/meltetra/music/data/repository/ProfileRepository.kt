package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Profile

/**
 * Репозиторий для работы с данными пользователя и состоянием авторизации.
 *
 * Отвечает за:
 * - Управление сессией пользователя — вход, выход, проверку авторизации;
 * - Выполнение запросов с токеном доступа;
 * - Работу с токенами — сохранение и отправку Push-токена.
 *
 */
interface ProfileRepository {
    fun sendToken(token: String): Completable

    fun <T : Any> makeAuthorizedRequest(baseRequest: (String) -> Single<T>): Single<T>
    fun makeAuthorizedCompletableRequest(baseRequest: (String) -> Completable): Completable

    fun <T : Any> makeOptionalAuthorizedRequest(baseRequest: (String?) -> Single<T>): Single<T>
    fun makeOptionalAuthorizedCompletableRequest(baseRequest: (String?) -> Completable): Completable

    fun saveTokens(access: String, refresh: String): Completable
    fun logout(): Completable

    fun isAuthorized(): Single<Boolean>
    fun getProfile(
        cacheOnly: Boolean = false
    ): Single<Profile>
    
    fun getUpdatedProfile(): Single<Profile>
    fun hasRecommendations(): Single<Boolean>
    
    fun observeLogin(): Observable<Boolean>
    fun notifyLogin()

}
