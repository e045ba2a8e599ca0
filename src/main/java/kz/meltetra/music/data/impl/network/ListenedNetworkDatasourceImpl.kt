/*
 * Listened tracks are fetched and listen events are reported through ListenApi, with the token
 * passed on every call. Both listen overloads build ListenApi.ListenBody values the same way, so a
 * change to the body format has to be made in both places. The single overload sends one body,
 * while the batch overload sends a list of bodies in one request.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ListenedNetworkDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkProfile
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.network.retrofit.ListenApi
import kz.meltetra.music.domain.entity.ContentPage
import java.util.Date

internal class ListenedNetworkDatasourceImpl(
        private val api: ListenApi
) : ListenedNetworkDatasource {

    override fun getTracks(token: String, page: Int, pageSize: Int): Single<ContentPage<NetworkTrack>> {
        return api.getTracks(token = token, page = page, pageSize = pageSize)
    }

    /**
     * date is taken as milliseconds since the epoch by java.util.Date, then turned into text by
     * NetworkProfile.DATE_FORMAT; for example, 0L is the epoch instant.
     */
    override fun listen(token: String, trackId: String, date: Long, listenedTime: Int, userAgent: String): Completable {
        return api.listen(
                token = token,
                body = ListenApi.ListenBody(
                        melodyId = trackId,
                        dateListen = NetworkProfile.DATE_FORMAT.format(Date(date)),
                        listenedTime = listenedTime,
                        userAgent = userAgent
                )
        )
    }

    /**
     * Each Triple is (trackId, date in epoch milliseconds, listenedTime), and every entry in the
     * batch shares the single userAgent; an empty itemList still makes a request with an empty
     * body list.
     */
    override fun listen(token: String, userAgent: String, itemList: List<Triple<String, Long, Int>>): Completable {
        return api.listen(
                token = token,
                body = itemList.map {
                    // Built like the single-event body, so both must stay in step.
                    ListenApi.ListenBody(
                            melodyId = it.first,
                            dateListen = NetworkProfile.DATE_FORMAT.format(Date(it.second)),
                            listenedTime = it.third,
                            userAgent = userAgent
                    )
                }
        )
    }

}
