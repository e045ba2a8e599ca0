/*
 * Keeps the signed-in user's tokens and cached profile, and wraps network calls so they carry an
 * access token and recover from expired sessions. Profile reads pick between the local copy and a
 * network fetch based on how long ago the last fetch succeeded; each fetched profile is saved
 * locally. The authorized request wrappers read the stored access token, run the request, and on
 * an HTTP 401 wait for a token refresh before trying once more. A refresh started by one caller is
 * reused by callers that arrive while it runs. Logging out clears tokens and favorites and tells
 * login observers about it.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.ReplaySubject
import io.reactivex.rxjava3.subjects.Subject

import java.util.concurrent.TimeUnit

import kz.meltetra.music.data.impl.datasource.AuthNetworkDatasource
import kz.meltetra.music.data.impl.datasource.NotificationsNetworkDatasource
import kz.meltetra.music.data.impl.datasource.ProfileLocalDatasource
import kz.meltetra.music.data.impl.datasource.ProfileNetworkDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.Profile
import kz.meltetra.music.domain.exception.AppException

import retrofit2.adapter.rxjava3.HttpException

internal class ProfileRepositoryImpl(
    private val networkDatasource: ProfileNetworkDatasource,
    private val authNetworkDatasource: AuthNetworkDatasource,
    internal val notificationsNetworkDatasource: NotificationsNetworkDatasource,
    private val localDatasource: ProfileLocalDatasource,
    private val savedTracksDatasource: SavedTracksDatasource,
    private val languageRepository: LanguageRepository,
) : ProfileRepository {

    /**
     * Epoch millis of the last successful network profile fetch; the starting 0 makes the first
     * non-cache read always go to the network.
     */
    private var lastProfileRequest = 0L

    /**
     * Non-null only while a refresh is running, because doFinally clears it; this is how a new
     * caller tells whether the current subject is still live.
     */
    private var refreshDisposable: Disposable? = null
    internal var refreshTokenSubject: Subject<Pair<String, String>>? = null

    /**
     * A PublishSubject, so observers only get login changes made after they subscribe.
     */
    private val loginSubject: Subject<Boolean> = PublishSubject.create()

    override fun isAuthorized(): Single<Boolean> = localDatasource.isAuthorized()

    override fun saveTokens(access: String, refresh: String): Completable {
        return localDatasource.saveTokens(access, refresh)
    }

    /**
     * Signed-out users get false without any profile read.
     */
    override fun hasRecommendations(): Single<Boolean> {
        return isAuthorized()
            .flatMap {
                if (it) {
                    getProfile().map { profile ->
                        profile.hasRecommendations
                    }
                } else {
                    Single.just(false)
                }
            }
    }

    override fun getProfile(cacheOnly: Boolean): Single<Profile> {
        return when {
            cacheOnly -> getLocalProfile()
            // Example: a fetch 2 minutes ago serves the local copy, and falls back to the network
            // only if that read fails; a fetch 4 minutes ago goes straight to the network.
            System.currentTimeMillis() - lastProfileRequest > TimeUnit.MINUTES.toMillis(3) -> getUpdatedProfile()
            else -> getLocalProfile().onErrorResumeNext { getUpdatedProfile() }
        }
    }

    private fun getLocalProfile(): Single<Profile> = localDatasource.getProfile().toSingle()

    /**
     * The timestamp is set only after the profile is saved locally, so a failed save leaves the
     * next read going to the network.
     */
    override fun getUpdatedProfile(): Single<Profile> {
        return makeAuthorizedRequest(networkDatasource::getProfile)
            .map { it.mapToProfile() }
            .flatMap { localDatasource.saveProfile(it).andThen(Single.just(it)) }
            .doOnSuccess { lastProfileRequest = System.currentTimeMillis() }
    }

    /**
     * The false event is sent only after the tokens are cleared; favorites are cleared after that,
     * and a failure there still leaves the user signed out.
     */
    override fun logout(): Completable {
        return localDatasource.saveTokens(null, null)
            .doOnComplete { loginSubject.onNext(false) }
            .andThen(savedTracksDatasource.clearFavorites())
    }

    override fun notifyLogin() {
        loginSubject.onNext(true)
    }

    override fun observeLogin(): Observable<Boolean> = loginSubject

    /**
     * The current language is read before the token is sent, and the send works both signed in and
     * signed out.
     */
    override fun sendToken(token: String): Completable {
        return languageRepository.getCurrentLanguage()
            .flatMapCompletable { lang ->
                makeOptionalAuthorizedCompletableRequest(ProfileRepositoryImplSendTokenClosure1x1(this, token, lang))
            }
    }

    /**
     * Signed-out callers get their request run with a null token and no refresh-or-logout
     * handling.
     */
    override fun <T : Any> makeOptionalAuthorizedRequest(baseRequest: (String?) -> Single<T>): Single<T> {
        return isAuthorized()
            .flatMap {
                if (it) {
                    makeAuthorizedRequest(ProfileRepositoryImplMakeOptionalAuthorizedRequestClosure1x1(baseRequest))
                } else {
                    baseRequest(null)
                }
            }
    }

    // On 401 the tokens are refreshed once and the request is retried; a second failure logs the user out
    override fun <T : Any> makeAuthorizedRequest(baseRequest: (String) -> Single<T>): Single<T> {
        return getAuthorizationHeaderSingle()
            .flatMap(ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0(baseRequest))
            .onErrorResumeNext { ex ->
                if ((ex is HttpException && ex.code() == 401) || (ex is retrofit2.HttpException && ex.code() == 401)) {
                    getRefreshTokenCompletable()
                        .andThen(getAuthorizationHeaderSingle())
                        .flatMap(ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0(baseRequest))
                        .onErrorResumeNext {
                            // Any failure in the retry path, whether in the refresh, the token
                            // read or the repeated request, logs out and replaces the error.
                            logout().andThen(Single.error(AppException("ERROR_AUTO_LOGOUT")))
                        }
                } else {
                    Single.error(ex)
                }
            }
    }

    /**
     * Same flow as makeAuthorizedRequest, for requests that return no value.
     */
    override fun makeAuthorizedCompletableRequest(baseRequest: (String) -> Completable): Completable {
        return getAuthorizationHeaderSingle()
            .flatMapCompletable(ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0(baseRequest))
            .onErrorResumeNext { ex ->
                if ((ex is HttpException && ex.code() == 401) || (ex is retrofit2.HttpException && ex.code() == 401)) {
                    getRefreshTokenCompletable()
                        .andThen(getAuthorizationHeaderSingle())
                        .flatMapCompletable(ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0(baseRequest))
                        .onErrorResumeNext {
                            logout().andThen(Completable.error(AppException("ERROR_AUTO_LOGOUT")))
                        }
                } else {
                    Completable.error(ex)
                }
            }
    }

    override fun makeOptionalAuthorizedCompletableRequest(baseRequest: (String?) -> Completable): Completable {
        return isAuthorized()
            .flatMapCompletable {
                if (it) {
                    makeAuthorizedCompletableRequest(ProfileRepositoryImplMakeOptionalAuthorizedCompletableRequestClosure1x1(baseRequest))
                } else {
                    baseRequest(null)
                }
            }
    }

    private fun getAuthorizationHeaderSingle(): Single<String> {
        // An empty token store fails with the auto-logout error, and this error is not a 401, so
        // it never starts a refresh.
        return localDatasource.getAccessToken()
            .switchIfEmpty(Single.error(AppException("ERROR_AUTO_LOGOUT")))
    }

    // Concurrent callers share one in-flight token refresh through the subject
    private fun getRefreshTokenCompletable(): Completable {
        val disposable = refreshDisposable
        // The shared subject is reused only while its refresh is still running; once
        // refreshDisposable is cleared, the next caller starts a new refresh.
        val current = refreshTokenSubject?.takeIf { disposable != null && !disposable.isDisposed }
        val subject = current ?: ReplaySubject.createWithSize<Pair<String, String>>(1)
            .also { refreshTokenSubject = it }
        if (current == null) {
            // The refresh is subscribed here, not by the callers, so it keeps running even if a
            // waiting caller disposes.
            refreshDisposable = getRefreshTokenSingle()
                .subscribeOn(Schedulers.io())
                .doFinally { refreshDisposable = null }
                .subscribe(
                    { subject.onNext(it) },
                    {
                        // Waiting callers get the error, and dropping the subject means the next
                        // 401 starts a new refresh.
                        subject.onError(it)
                        refreshTokenSubject = null
                    }
                )
        }
        // Callers wait only for the first token pair, and the ReplaySubject of size 1 hands that
        // pair to anyone who subscribes after it was emitted.
        return subject.firstOrError().ignoreElement()
    }

    private fun getRefreshTokenSingle(): Single<Pair<String, String>> {
        // The new pair is stored before it is emitted, so the retried getAuthorizationHeaderSingle
        // reads the fresh access token.
        return localDatasource.getRefreshToken()
            .switchIfEmpty(Single.error(AppException("ERROR_AUTO_LOGOUT")))
            .flatMap(authNetworkDatasource::refreshTokens)
            .flatMap { (accessToken, refreshToken) ->
                saveTokens(accessToken, refreshToken).andThen(Single.just(accessToken to refreshToken))
            }
    }
}
