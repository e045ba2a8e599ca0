/*
 * Per-track download record holding source URLs, local paths and a load status for the music file,
 * the image and the big image. Each status is one of the four companion constants.
 */
package kz.meltetra.music.data.impl.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Image statuses default from their URLs: SavedTrackInfo(id = "x", imageUrl = "") gets
 * imageLoadStatus -2 because the URL is blank, bigImageLoadStatus -2 because that URL is null, and
 * musicLoadStatus 0.
 */
@Entity(tableName = "saved_track_info")
data class SavedTrackInfo(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "hex_color") val hexColor: String? = null,
    @ColumnInfo(name = "musicUrl") val musicUrl: String? = null,
    @ColumnInfo(name = "imageUrl") val imageUrl: String? = null,
    @ColumnInfo(name = "bigImageUrl") val bigImageUrl: String? = null,
    @ColumnInfo(name = "musicPath") val musicPath: String? = null,
    @ColumnInfo(name = "musicLoadStatus") val musicLoadStatus: Int = LOAD_STATUS_LOADING,
    @ColumnInfo(name = "imagePath") val imagePath: String? = null,
    @ColumnInfo(name = "imageLoadStatus") val imageLoadStatus: Int = if (imageUrl.isNullOrBlank()) LOAD_STATUS_NO else LOAD_STATUS_LOADING,
    @ColumnInfo(name = "bigImagePath") val bigImagePath: String? = null,
    @ColumnInfo(name = "bigImageLoadStatus") val bigImageLoadStatus: Int = if (bigImageUrl.isNullOrBlank()) LOAD_STATUS_NO else LOAD_STATUS_LOADING,
) {
    companion object {
        const val LOAD_STATUS_LOADING = 0
        const val LOAD_STATUS_LOADED = 1
        const val LOAD_STATUS_ERROR = -1
        const val LOAD_STATUS_NO = -2
    }

    /**
     * True only when the music is loaded and each image is either loaded or has no URL (-2); for
     * example, music 1, image -2 and big image 1 count as loaded.
     */
    fun isLoaded(): Boolean {
        return (imageLoadStatus == LOAD_STATUS_NO || imageLoadStatus == LOAD_STATUS_LOADED)
                && (bigImageLoadStatus == LOAD_STATUS_NO || bigImageLoadStatus == LOAD_STATUS_LOADED)
                && musicLoadStatus == LOAD_STATUS_LOADED
    }

    fun isError(): Boolean = imageLoadStatus == LOAD_STATUS_ERROR
            || bigImageLoadStatus == LOAD_STATUS_ERROR
            || musicLoadStatus == LOAD_STATUS_ERROR
}
