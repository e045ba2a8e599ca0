/*
 * Extends the player's IPlayable with sharing, ids, parcelling, genre and notification text,
 * duration and a URL fetch that may throw.
 */
package com.garvotix.music.core.data.legacy.entity

import android.content.Context
import android.os.Parcelable
import com.garvotix.music.core.data.legacy.api.ApiErrorException
import com.garvotix.music.core.data.legacy.api.NetworkUnavaliableException
import java.io.File

interface IPlayable : IShare, IId, Parcelable, com.garvotix.music.core.player.IPlayable {
    val genresAsString: String

    fun getComplexNotificationText(context: Context): String?
    @Throws(ApiErrorException::class, NetworkUnavaliableException::class)
    fun getPlayingUrl(): String?
    val duration: Int
    /**
     * Returns null unless an implementer overrides it.
     */
    fun findLocalFile(): File? = null
}
