/*
 * Turns an Android Intent into at most one Navigator call. The data URI is tried first, and the
 * "page" string extra is read only if the URI yields nothing. Both sources become a
 * slash-separated link whose first segment, matched without regard to case, picks a handler that
 * checks the segment count and navigates. Each function returns true only when a navigation method
 * was called, so false means the intent was ignored.
 */
package kz.meltetra.music.app.ui.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import kz.meltetra.music.app.ui.navigation.Navigator

fun processIntent(navigator: Navigator, intent: Intent?): Boolean {
    return when {
        intent == null -> false
        // A URI that fails to resolve falls through to the extras instead of ending the search.
        processUri(navigator, intent.data) -> true
        else -> processExtras(navigator, intent.extras)
    }
}

private fun processUri(navigator: Navigator, uri: Uri?): Boolean {
    return when {
        uri == null -> false
        uri.scheme == "meltetra-mobi-music" -> {
            val link = uri.host?.let { host ->
                uri.path?.let { path -> "$host$path" }
            } ?: return false
            return processLink(navigator, link)
        }

        else -> false
    }
}

private fun processExtras(navigator: Navigator, bundle: Bundle?): Boolean {
    return when {
        bundle == null -> false
        else -> processLink(navigator, bundle.getString("page"))
    }
}

private fun processLink(navigator: Navigator, link: String?): Boolean {
    return when {
        link == null -> false
        else -> {
            // Dropping empty pieces makes "/artist//42/" the same as "artist/42".
            val elements = link.split("/").filter(String::isNotEmpty)
            when {
                elements.isEmpty() -> false
                "artist".equals(elements[0], true) -> processArtist(navigator, elements)
                "collection".equals(elements[0], true) -> processCollection(navigator, elements)
                "new".equals(elements[0], true) -> processNew(navigator, elements)
                "onAir".equals(elements[0], true) -> processOnAir(navigator, elements)
                "recommended".equals(elements[0], true) -> processRecommended(navigator, elements)
                else -> false
            }
        }
    }
}

private fun processArtist(navigator: Navigator, elements: List<String>): Boolean {
    if (elements.size > 4)
        return false
    // Size 2 opens the artist, and size 4 with "album" third opens that album: artist/42/album/7
    // gives artist 42 and album 7. Sizes 1 and 3 return false.
    if (elements.size > 2) {
        if (!"album".equals(elements.getOrNull(2), true))
            return false
        val albumId = elements.getOrNull(3) ?: return false
        val artistId = elements.getOrNull(1) ?: return false
        navigator.navigateToAlbumDetails(artistId, albumId)
    } else {
        val artistId = elements.getOrNull(1) ?: return false
        navigator.navigateToArtistDetails(artistId)
    }
    return true
}

private fun processCollection(navigator: Navigator, elements: List<String>): Boolean {
    if (elements.size > 2)
        return false
    val selectionId = elements.getOrNull(1) ?: return false
    navigator.navigateToSelectionDetails(selectionId)
    return true
}

private fun processNew(navigator: Navigator, elements: List<String>): Boolean {
    // Only the bare keyword navigates; any trailing segment makes the link invalid.
    return when (elements.size) {
        1 -> {
            navigator.navigateToAllNewTracks()
            true
        }
        else -> false
    }
}

private fun processOnAir(navigator: Navigator, elements: List<String>): Boolean {
    return when (elements.size) {
        1 -> {
            navigator.navigateToAllTopTracks()
            true
        }
        else -> false
    }
}

private fun processRecommended(navigator: Navigator, elements: List<String>): Boolean {
    return when (elements.size) {
        1 -> {
            navigator.navigateToRecommendations()
            true
        }
        else -> false
    }
}
