/*
 * Declares listening-history calls that each take a token: report listens in a batch or one at a
 * time, and read a page of listened NetworkTrack.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.Triple
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface ListenedNetworkDatasource {

    /**
     * Each Triple holds a String, a Long and an Int, the same types as trackId, date and
     * listenedTime in the overload below.
     */
    fun listen(token: String, userAgent: String, itemList: List<Triple<String, Long, Int>>): Completable

    /**
     * Single-item form; here userAgent comes last, while in the batch form it comes second.
     */
    fun listen(
        token: String,
        trackId: String,
        date: Long,
        listenedTime: Int,
        userAgent: String
    ): Completable

    fun getTracks(token: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

}
