/*
 * Describes a playable item: id, URI, notification texts, cover with mutable cached colors, and
 * liked state.
 */
package com.garvotix.music.core.player

import android.net.Uri

interface IPlayable {
    val id:Int
    val cover:String?
    val notificationTitle:String
    val notificationText:String
    val uri: Uri
    var coverAverageColor:Int?
    var darkDominantCoverColor:Int?
    val isLiked:Boolean
    val stringId:String
}
