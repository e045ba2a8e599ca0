/*
 * Identifies the list that playback came from: an optional id, localized names, a kind and an
 * optional parent system name. It is Serializable and can be stored or passed as a whole.
 */
package com.garvotix.music.core.player

import com.garvotix.music.core.util.Locale
import java.io.Serializable

data class ListInfo(
    val id:Int?,
    val names:Map<Locale.Language, String>,
    val type: Type,
    val parentSysName: String?
) : Serializable {

    enum class Type {
        PLAYLIST,
        SELECTION,
        ALBUM,
        PEOPLE,
        RADIO,
        SHOWCASE_TRACKS,
        STINGRAY,
        LIKED_TRACKS,
        DOWNLOADED_TRACKS,
        RECENTLY_LISTENED,
        SEARCH,
        SEARCH_SUGGEST;

        /**
         * The `when` covers every constant, so adding a type forces a new entry here. SELECTION
         * and SHOWCASE_TRACKS both report "selection", and PEOPLE reports "artist".
         */
        val analyticName:String
            get() = when(this) {
                PLAYLIST -> "playlist"
                SELECTION, SHOWCASE_TRACKS -> "selection"
                ALBUM -> "album"
                RADIO -> "radio"
                PEOPLE -> "artist"
                LIKED_TRACKS -> "liked_tracks"
                DOWNLOADED_TRACKS -> "downloaded_tracks"
                RECENTLY_LISTENED -> "recently_listened"
                SEARCH -> "search"
                SEARCH_SUGGEST -> "search_suggest"
                STINGRAY -> "stingray"
            }
    }

}
