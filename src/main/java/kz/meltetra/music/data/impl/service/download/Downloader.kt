/*
 * Runs a repository download for a saved track and reports completion or error to the service's
 * listeners on the main thread. The live subscription is kept so stopDownload can cancel it. It is
 * also registered in the service's CompositeDisposable, so disposing that container cancels it
 * too.
 */
package kz.meltetra.music.data.impl.service.download

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.DownloadsRepository

internal class Downloader(
    private val downloadsRepository: DownloadsRepository,
    private val compositeDisposable: CompositeDisposable,
    private val completeListener: () -> Unit,
    private val errorListener: (Throwable) -> Unit
) {

    private var currentDisposable: Disposable? = null

    fun startDownload(item: SavedTrackInfo) {
        currentDisposable = downloadsRepository
            .download(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { currentDisposable = null }
            .subscribe(completeListener, errorListener)
            .also { compositeDisposable.add(it) }
    }

    fun stopDownload() {
        currentDisposable?.dispose()
    }

}
