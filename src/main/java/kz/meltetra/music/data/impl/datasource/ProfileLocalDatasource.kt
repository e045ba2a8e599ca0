/*
 * Declares local storage for the profile and two token strings. The reads return Maybe, so an
 * absent value can complete empty instead of emitting.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Profile

interface ProfileLocalDatasource {

    /**
     * Both the profile here and the tokens in saveTokens are nullable parameters.
     */
    fun saveProfile(profile: Profile?): Completable

    fun getProfile(): Maybe<Profile>

    fun saveTokens(access: String?, refresh: String?): Completable

    fun getAccessToken(): Maybe<String>

    fun getRefreshToken(): Maybe<String>

    fun isAuthorized(): Single<Boolean>

}
