package com.garvotix.music.core.data.legacy.entity

import android.content.Context
import android.os.Parcelable

interface IPlayable : IShare, IId, Parcelable, com.garvotix.music.core.player.IPlayable {
    override fun getNotificationTitle(): String

    override fun getNotificationText(): String

    val genresAsString: String

    override fun getCover(): String?

    fun getComplexNotificationText(context: Context): String?
    val playingUrl: String?
    fun getDuration(): Int
}
