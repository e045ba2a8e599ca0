/*
 * Entry points that start named background jobs; the refresh flag of startSendPushToken defaults
 * to false.
 */
package kz.meltetra.music.data.worker

interface WorkerStarter {
    fun startSaveAppOpened()
    fun startSendPushToken(refresh: Boolean = false)
    fun startStatisticUpload()
    fun startSyncFavoritesForSaved()
    fun startClearCache()
}
