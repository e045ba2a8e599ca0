/*
 * Partial-update payloads for showcase elements: download and like changes carry the new flag,
 * while artist and selection changes carry nothing.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

sealed class PayloadShowCaseElement {
    data class ChangeDownloadState(val isDownload: Boolean) : PayloadShowCaseElement()
    data class ChangeLikeState(val isLiked: Boolean) : PayloadShowCaseElement()
    object ChangeArtists : PayloadShowCaseElement()
    object ChangeSelection : PayloadShowCaseElement()
}
