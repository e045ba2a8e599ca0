/*
 * Resolves app-specific external paths for downloaded tracks and covers across every available
 * volume. New files go to the first writable volume with enough free space, and lookups search the
 * writable volumes in order. Temp files are recognised only by their "tmp_" prefix.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File

@Deprecated("use LocalDataSource")
class LocalStorageUtils(val context: Context) {

    /**
     * The directory lists are built once, at construction. Null entries for unavailable volumes
     * are dropped, and each remaining directory is created if missing.
     */
    private val musicStorages = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_MUSIC)
        .mapNotNull { dir -> dir?.also { it.mkdirs() } }
    private val coverStorages = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_PICTURES)
        .mapNotNull { dir -> dir?.also { it.mkdirs() } }

    /**
     * Returns only a path and does not create the file. Null means no volume is both writable and
     * roomy enough.
     */
    fun getTrackFile(id: Int): File? {
        return musicStorages.firstOrNull { it.canWrite() && it.isEnoughSpace() }
            ?.let { File(it, "track_$id.mp3") }
    }

    fun findTrackFile(id: Int): File? {
        // Only writable volumes are searched, so a track on a read-only volume is not found.
        return musicStorages.filter { it.canWrite() }.map { File(it, "track_$id.mp3") }.firstOrNull { it.exists() }
    }

    @Deprecated("Метод не планируется использовать, т.к скачивание файла происходит без промежуточного файла")
    fun getTempTrackFile(id: Int): File? {
        return musicStorages.firstOrNull { it.canWrite() && it.isEnoughSpace() }
            ?.let { File(it, "tmp_$id") }
    }

    fun getCoverFile(cover: String): File? {
        return coverStorages.firstOrNull { it.canWrite() && it.isEnoughSpace() }
            ?.let { File(it, cover) }
    }

    @Deprecated("Метод не планируется использовать, т.к скачивание файла происходит без промежуточного файла")
    fun getTempCoverFile(cover: String): File? {
        return coverStorages.firstOrNull { it.canWrite() && it.isEnoughSpace() }
            ?.let { File(it, "tmp_$cover") }
    }

    fun findCoverFile(cover: String): File? {
        return coverStorages.filter { it.canWrite() }.map { File(it, cover) }.firstOrNull { it.exists() }
    }

    fun deleteTempFiles() {
        for (storage in (musicStorages + coverStorages)) {
            if (storage.canWrite()) {
                // Find and delete temp files in this storage
                for (file in storage.listFiles() ?: continue) {
                    if (file.name.startsWith("tmp_")) {
                        file.delete()
                    }
                }
            }
        }
    }

    fun deleteTrackFile(trackId: Int) {
        findTrackFile(trackId)?.delete()
    }

    fun getAllTrackFiles(): List<File> {
        return musicStorages
            .filter { it.canWrite() }
            .flatMap { it.listFiles()?.filter { f -> f.name.startsWith("track_") } ?: emptyList() }
    }

    fun getAllCoverFiles(): List<File> {
        return coverStorages
            .filter { it.canWrite() }
            .flatMap { it.listFiles()?.filter { f -> !f.name.startsWith("tmp_") } ?: emptyList() }
    }

    /**
     * Integer division truncates to whole mebibytes, so 10.9 MiB free gives 10 and fails the
     * check; at least 11 MiB is needed.
     */
    private fun File.isEnoughSpace(): Boolean = (usableSpace / 1024 / 1024) > 10

}
