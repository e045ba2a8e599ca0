/*
 * Runs a background queue that downloads saved tracks one after another, using DownloadsRepository
 * and the Downloader helper. A start command searches for a not-yet-loaded item only when none is
 * current. A found item puts the service in the foreground, is passed to Downloader, and is
 * observed so that removing it cancels its download. Completion loops back to the search, and an
 * empty result or a lookup error stops the service. A failure either stops the service once the
 * counter sees too many for one item while online, or leads to a retry when connectivity returns;
 * all callbacks run on the main thread and share one CompositeDisposable.
 */
package kz.meltetra.music.data.impl.service.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.garterix.device.hardware.NetworkManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.DownloadsRepository
import org.koin.mp.KoinPlatform

class DownloadService : Service() {

    private lateinit var downloadsRepository: DownloadsRepository
    private lateinit var infoProvider: DownloadServiceInfoProvider
    private lateinit var networkManager: NetworkManager

    private var compositeDisposable: CompositeDisposable? = null

    private lateinit var downloader: Downloader

    private var currentDisposable: Disposable? = null
    /**
     * The item being processed; null means idle, which is what lets onStartCommand begin a new
     * search.
     */
    private var currentItem: SavedTrackInfo? = null

    private val failureCounter = DownloadFailureCounter()

    override fun onCreate() {
        super.onCreate()
        initRepos()
        compositeDisposable = CompositeDisposable()
        // initRepos must run first because Downloader takes the lateinit repository, and the
        // shared CompositeDisposable must exist before it is passed in with !!.
        downloader = Downloader(
            downloadsRepository = downloadsRepository,
            compositeDisposable = compositeDisposable!!,
            completeListener = ::onDownloadCompleted,
            errorListener = ::onDownloadFailed
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here also cancels a running download, since Downloader adds its subscription
        // to this same container.
        compositeDisposable?.dispose()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun initRepos() {
        val koin = KoinPlatform.getKoin()
        downloadsRepository = koin.get()
        infoProvider = koin.get()
        networkManager = koin.get()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start while an item is in progress does nothing, so it doesn't begin a second
        // parallel search.
        if (currentItem == null) {
            findNotLoadedItem()
        }
        return START_STICKY
    }

    private fun findNotLoadedItem() {
        // getNotLoadedItem is consumed with success, error and completion callbacks; both an error
        // and an empty completion end the service through onNoItems.
        val disposable = downloadsRepository
            .getNotLoadedItem()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onItemLoaded,
                { onNoItems() },
                ::onNoItems
            )
        compositeDisposable?.add(disposable)
    }

    private fun onItemLoaded(item: SavedTrackInfo) {
        startForeground()
        currentItem = item
        downloadItem(item)
    }

    private fun onNoItems() {
        currentItem = null
        stopForeground()
        stopSelf()
    }

    private fun downloadItem(item: SavedTrackInfo) {
        downloader.startDownload(item)
        observeDownloadItem(item)
    }

    private fun observeDownloadItem(item: SavedTrackInfo) {
        val disposable = downloadsRepository
            .observeItem(item)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onItemChanged(item, it.item)
            }
        // Kept so onItemChanged can stop observing the item once it has been removed.
        currentDisposable = disposable
        compositeDisposable?.add(disposable)
    }

    private fun onItemChanged(item: SavedTrackInfo, changedItem: SavedTrackInfo?) {
        // A null emission means the observed item is gone; it is acted on only while that item is
        // still current, and then the download is cancelled and the next item is searched for.
        if (changedItem == null && item.isTheSame(currentItem)) {
            downloader.stopDownload()
            deleteItem()
            currentDisposable?.dispose()
            currentItem = null
            findNotLoadedItem()
        }
    }

    private fun onDownloadCompleted() {
        findNotLoadedItem()
    }

    private fun onDownloadFailed(e: Throwable) {
        currentItem?.let { checkDownloadFailure(it) }
    }

    private fun checkDownloadFailure(item: SavedTrackInfo) {
        // Thanks to short-circuiting, the failure counter is touched only when the network is up;
        // offline failures always go to the delayed check below.
        if (networkManager.isNetworkAvailable() && failureCounter.lockFailure(item)) {
            stopSelf()
        } else {
            // Через секунду проверяем, остался ли элемент в загрузках.
            val disposable = Single
                .timer(1, TimeUnit.SECONDS)
                .flatMapMaybe { downloadsRepository.getItemById(item.id) }
                .isEmpty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isEmpty ->
                    if (isEmpty) {
                        // The item was removed while failing, so the queue moves on instead of
                        // retrying it.
                        findNotLoadedItem()
                    } else {
                        setupNetworkWatcher(item)
                    }
                }
            compositeDisposable?.add(disposable)
        }
    }

    /**
     * Retries at once when online; otherwise it re-schedules itself every minute until the network
     * is available.
     */
    private fun setupNetworkWatcher(item: SavedTrackInfo) {
        if (networkManager.isNetworkAvailable()) {
            downloadItem(item)
        } else {
            val disposable = Single
                .timer(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setupNetworkWatcher(item)
                }
            compositeDisposable?.add(disposable)
        }
    }

    private fun SavedTrackInfo.isTheSame(element: SavedTrackInfo?): Boolean {
        return this.id == element?.id
    }

    private fun deleteItem() {

    }

    private var foreground = false

    private fun startForeground() {
        if (foreground) {
            return
        }
        val notificationChannelId = createNotificationChannel("downloads", "Downloads")
        // The data-sync foreground type is passed only from Android Q, where service types exist;
        // earlier versions get 0.
        val foregroundType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) 0 else ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        val notification = NotificationCompat.Builder(this, notificationChannelId)
            .setSmallIcon(infoProvider.notificationIconId)
            .setContentTitle(getString(infoProvider.notificationTitleId))
            .setContentText(getString(infoProvider.notificationDescriptionId))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(infoProvider.contentIntent)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, foregroundType)
    }

    private fun stopForeground() {
        if (!foreground) {
            return
        }
        foreground = false
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // Channels exist only from Android O; on older versions the id is still returned and
        // NotificationCompat ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_NONE
            val channel = NotificationChannel(channelId, channelName, importance)
            (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)
                ?.createNotificationChannel(channel)
        }
        return channelId
    }

    private class DownloadFailureCounter {

        private companion object {
            private const val MAX_FAILURE_COUNT = 10
        }

        private var lastItem: SavedTrackInfo? = null
        private var lastFailureTime: Long = 0L
        private var count: Int = 0

        /**
         * Returns true when one item fails MAX_FAILURE_COUNT times in a run. Example: item A fails
         * at 0s (count 1), then nine more failures within the window bring count to 10, so the
         * tenth returns true and count resets to 0. A different item, or at least two whole
         * minutes since lastFailureTime (toMinutes floors, so 90s gives 1 and still counts, 120s
         * gives 2 and restarts), starts a new run at count 1.
         */
        fun lockFailure(item: SavedTrackInfo): Boolean {
            val shouldLock: Boolean
            if (item.id == lastItem?.id) {
                val isMinuteFromLast = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastFailureTime) > 1
                if (isMinuteFromLast) {
                    count = 1
                    lastFailureTime = System.currentTimeMillis()
                    lastItem = item
                    shouldLock = false
                } else {
                    // lastFailureTime is not moved here, so the window is measured from the first
                    // failure of the run.
                    shouldLock = ++count >= MAX_FAILURE_COUNT
                    if (shouldLock) {
                        count = 0
                    }
                }
            } else {
                count = 1
                lastFailureTime = System.currentTimeMillis()
                lastItem = item
                shouldLock = false
            }
            return shouldLock
        }

    }

    private companion object {
        private const val NOTIFICATION_ID = 1002
    }

}
