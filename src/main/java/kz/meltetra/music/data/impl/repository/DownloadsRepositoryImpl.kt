/*
 * Downloads a track's cover image, large cover and audio into files under a downloads directory,
 * and records each file's outcome in the saved-track-info store. `download` runs four stages in
 * order: a prepare stage that, when no audio URL is stored, clears old files and fetches fresh
 * URLs, then image, big image and music stages. Each of those three stages downloads only when its
 * status is 0 or -1, and a stage that runs saves its result before the next one starts. Removal
 * deletes the three files, ignoring errors, and then deletes the stored records. Status codes are
 * 0 pending, 1 loaded, -1 failed and -2 nothing to load.
 */
package kz.meltetra.music.data.impl.repository

import android.content.Context
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import kz.meltetra.music.data.impl.datasource.SavedFileDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.impl.local.file.FileHelper
import kz.meltetra.music.data.repository.DownloadsRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.ItemHolder

class DownloadsRepositoryImpl(
    private val context: Context,
    private val tracksRepository: TracksRepository,
    internal val trackInfoDataSource: SavedTracksInfoDatasource,
    private val savedTracksDatasource: SavedTracksDatasource,
    private val savedFileDatasource: SavedFileDatasource,
) : DownloadsRepository {

    companion object {
        val DOWNLOAD_DIR = "/downloads"
    }

    /**
     * Built once from DOWNLOAD_DIR; the three path helpers all use it, so download and removal
     * compute the same file path for a given id.
     */
    private val fileHelper = FileHelper(context, DOWNLOAD_DIR)

    override fun getNotLoadedItem(): Maybe<SavedTrackInfo> {
        return trackInfoDataSource.getNotLoadedItem()
    }

    override fun observeItem(item: SavedTrackInfo): Observable<ItemHolder<SavedTrackInfo?>> {
        return trackInfoDataSource.observeItem(item)
    }

    /**
     * Stages run strictly one after another, and each gets the record as updated by the previous
     * stage. A failed file download does not fail this Completable; it is stored as -1 and the
     * chain continues, while errors from prepare or updateInfo do propagate.
     */
    override fun download(item: SavedTrackInfo): Completable {
        return getPrepareSingle(item)
            .flatMap { getLoadImageSingle(it) }
            .flatMap { getLoadBigImageSingle(it) }
            .flatMapCompletable { getLoadMusicCompletable(it) }
    }

    /**
     * A blank musicUrl is taken to mean the record's URLs were never resolved, so stale files are
     * removed and the URLs are fetched again; otherwise the record passes through untouched.
     */
    private fun getPrepareSingle(item: SavedTrackInfo): Single<SavedTrackInfo> {
        return if (item.musicUrl.isNullOrBlank()) {
            val deleteFiles = removeImageFile(item.id)
                .andThen(removeBigImageFile(item.id))
                .andThen(removeMusicFile(item.id))
            // The track info is fetched only after all three deletions finish. Its URLs replace
            // the stored ones and music status resets to 0. For example, an empty coverUrl gives
            // imageLoadStatus -2, so the image stage skips it and mapStatus counts it as done.
            deleteFiles.andThen(tracksRepository.getTrackInfo(item.id, true))
                .map { trackInfo ->
                    // Status -2 marks a file that has nothing to download
                    item.copy(
                        hexColor = trackInfo.hexColor,
                        imageUrl = trackInfo.coverUrl,
                        musicUrl = trackInfo.mp3Url,
                        bigImageUrl = trackInfo.bigCoverUrl,
                        musicLoadStatus = 0,
                        imageLoadStatus = if (trackInfo.coverUrl.isNullOrBlank()) {
                            -2
                        } else {
                            0
                        },
                        bigImageLoadStatus = if (trackInfo.bigCoverUrl.isNullOrBlank()) {
                            -2
                        } else {
                            0
                        },
                    )
                }
                .flatMap { trackInfo ->
                    trackInfoDataSource
                        .updateInfo(trackInfo)
                        .andThen(Single.just(trackInfo))
                }
        } else {
            Single.just(item)
        }
    }

    private fun getImageFilePath(id: String): Single<String> {
        // The "_i" suffix keeps the image file apart from the "_b" and "_m" files of the same id;
        // fromCallable defers path generation to subscription and turns its exceptions into
        // errors.
        return Single.fromCallable { fileHelper.generatePath(id + "_i", false) }
    }

    private fun getLoadImageSingle(item: SavedTrackInfo): Single<SavedTrackInfo> {
        // Statuses 1 and -2 pass the record through unchanged, so calling download again fetches
        // only pending or failed files.
        return if (item.imageLoadStatus.isStatusLoadingOrError()) {
            // Assumes imageUrl is non-null whenever the status is 0 or -1, as prepare sets -2 for
            // a blank URL. onErrorReturn turns a download error into status -1 with the path kept,
            // and the record is saved either way before it is emitted.
            getImageFilePath(item.id)
                .flatMap { filePath ->
                    savedFileDatasource.downloadFile(item.imageUrl!!, filePath)
                        .ignoreElements()
                        .andThen(
                            Single.just(
                                item.copy(
                                    imagePath = filePath,
                                    imageLoadStatus = 1,
                                )
                            )
                        )
                        .onErrorReturn { t ->
                            item.copy(
                                imagePath = filePath,
                                imageLoadStatus = -1,
                            )
                        }
                        .flatMap { trackInfo ->
                            trackInfoDataSource
                                .updateInfo(trackInfo)
                                .andThen(Single.just(trackInfo))
                        }
                }
        } else {
            Single.just(item)
        }
    }

    private fun getBigImageFilePath(id: String): Single<String> {
        return Single.fromCallable { fileHelper.generatePath(id + "_b", false) }
    }

    private fun getLoadBigImageSingle(item: SavedTrackInfo): Single<SavedTrackInfo> {
        return if (item.bigImageLoadStatus.isStatusLoadingOrError()) {
            // Same flow as the image stage, but with the "_b" path and the big image URL, path and
            // status fields.
            getBigImageFilePath(item.id)
                .flatMap { filePath ->
                    savedFileDatasource.downloadFile(item.bigImageUrl!!, filePath)
                        .ignoreElements()
                        .andThen(
                            Single.just(
                                item.copy(
                                    bigImagePath = filePath,
                                    bigImageLoadStatus = 1,
                                )
                            )
                        )
                        .onErrorReturn { t ->
                            item.copy(
                                bigImagePath = filePath,
                                bigImageLoadStatus = -1,
                            )
                        }
                        .flatMap { trackInfo ->
                            trackInfoDataSource
                                .updateInfo(trackInfo)
                                .andThen(Single.just(trackInfo))
                        }
                }
        } else {
            Single.just(item)
        }
    }

    private fun getMusicFilePath(id: String): Single<String> {
        return Single.fromCallable { fileHelper.generatePath(id + "_m", false) }
    }

    private fun getLoadMusicCompletable(item: SavedTrackInfo): Completable {
        return if (item.musicLoadStatus.isStatusLoadingOrError()) {
            // Final stage, so it ends the chain with the updateInfo Completable instead of
            // emitting the record again.
            getMusicFilePath(item.id).flatMapCompletable { filePath ->
                savedFileDatasource.downloadFile(item.musicUrl!!, filePath)
                    .ignoreElements()
                    .andThen(
                        Single.just(
                            item.copy(
                                musicPath = filePath,
                                musicLoadStatus = 1,
                            )
                        )
                    )
                    .onErrorReturn { t ->
                        item.copy(
                            musicPath = filePath,
                            musicLoadStatus = -1,
                        )
                    }
                    .flatMapCompletable { trackInfo -> trackInfoDataSource.updateInfo(trackInfo) }
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Files go first, then the offline info, then the saved track. The file removals swallow their
     * errors, so a missing or undeletable file never blocks the database deletions.
     */
    override fun removeById(id: String): Completable {
        return removeImageFile(id)
            .andThen(removeBigImageFile(id))
            .andThen(
                removeMusicFile(id)
                    .andThen(trackInfoDataSource.deleteOffline(id))
                    .andThen(savedTracksDatasource.deleteTrack(id))
            )
    }

    private fun removeImageFile(id: String): Completable {
        // deleteFile runs only once the path is generated; onErrorComplete swallows errors from
        // either step, so removal always completes.
        return getImageFilePath(id).doOnSuccess { deleteFile(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun removeBigImageFile(id: String): Completable {
        return getBigImageFilePath(id).doOnSuccess { deleteFile(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun removeMusicFile(id: String): Completable {
        return getMusicFilePath(id).doOnSuccess { deleteFile(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Does nothing when the file is absent, so removal can safely be called again for the same id.
     */
    private fun deleteFile(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun getItemById(id: String): Maybe<SavedTrackInfo> {
        return trackInfoDataSource.getByTrackId(id)
    }

    // 0: not loaded yet, -1: previous attempt failed
    private fun Int.isStatusLoadingOrError(): Boolean {
        // Only 0 and -1 trigger a download; 1 and -2 are final states for the download stages.
        return this == 0 || this == -1
    }
}
