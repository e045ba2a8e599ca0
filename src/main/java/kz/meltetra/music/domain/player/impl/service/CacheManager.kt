/*
 * Caches a list of tracks one at a time, waiting two seconds before each track, and drops tracks
 * that left the list. performNewCache is the entry point: when offline it polls the network and
 * calls itself again once it is back. When online it cancels and removes dropped ids, disposes
 * every running load and starts again from the first id. loadItem chains itself from one index to
 * the next, and all subscriptions share one composite that release disposes.
 */
package kz.meltetra.music.domain.player.impl.service

import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.player.interactor.CacheInteractor

class CacheManager(
    private val cacheInteractor: CacheInteractor,
    private val networkManager: NetworkManager,
) {

    /**
     * Track id to its running load. A repeated id overwrites the earlier entry.
     */
    private val disposableMap = mutableMapOf<String, Disposable>()

    private var currentLoads: List<String>? = null
    private var networkDisposable: Disposable? = null
    private val composite = CompositeDisposable()

    fun performNewCache(tracksToCache: List<Track>) {
        networkDisposable?.dispose()
        if (!networkManager.isNetworkAvailable()) {
            setupNetworkWaiting(tracksToCache)
            return
        }
        // Ids from the previous call that are missing from the new list, e.g. old [a, b, c] and
        // new [b, d] cancel a and c.
        currentLoads?.filter { current ->
            val item = tracksToCache.firstOrNull { track ->
                track.id == current
            }
            item == null
        }?.also { itemsToCancel ->
            itemsToCancel.forEach {
                disposableMap[it]?.dispose()
                disposableMap.remove(it)
            }
            removeItems(itemsToCancel)
        }
        // Loads for ids that are kept are disposed too, so they restart in the new order.
        disposableMap.values.forEach { it.dispose() }
        disposableMap.clear()
        val loads = tracksToCache.map { it.id }
        currentLoads = loads
        if (loads.isNotEmpty()) {
            loadItem(loads, 0)
        }
    }

    private fun setupNetworkWaiting(tracksToCache: List<Track>) {
        // polls every 15 seconds and completes once the network is back
        networkDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
            .map {
                // The zero initial delay makes the first check happen at once.
                return@map networkManager.isNetworkAvailable()
            }.takeWhile { !it }
            .doFinally {
                // Clears the field on completion or dispose, so the next offline call starts a
                // fresh poll.
                networkDisposable = null
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       // not used
            }, {
                // not used
            }, {
                // Runs only when takeWhile completes, that is, once the network is available.
                performNewCache(tracksToCache)
            }).also { composite.add(it) }
    }

    private fun removeItems(ids: List<String>) {
        Observable.fromIterable(ids)
            .flatMapCompletable { id ->
                cacheInteractor.remove(id)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // not used
            }, {
                // not used
            }).also { composite.add(it) }
    }

    internal fun loadItem(loads: List<String>, index: Int) {
        // An index past the end, or an empty list, stops the chain here.
        val item = loads.getOrNull(index) ?: return
        Completable.timer(2, TimeUnit.SECONDS)
            .andThen(cacheInteractor.cache(item))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       if (index < loads.lastIndex) {
                           loadItem(loads, index + 1)
                       }
            }, {
                // An error moves on like a success, so one failed track does not stop the tracks
                // after it.
                if (index < loads.lastIndex) {
                    loadItem(loads, index + 1)
                }
            }).also {
                composite.add(it)
                disposableMap[item] = it
            }
    }

    fun release() {
        // Once disposed, a CompositeDisposable disposes anything added later, so calls after
        // release have no lasting effect.
        composite.dispose()
    }

}
