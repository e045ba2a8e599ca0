/*
 * Turns UI and playback requests into in-process broadcast intents, so that the activities and
 * fragments registered with the same LocalBroadcastManager perform the actual screen changes. Each
 * method builds a fresh Intent with an action from the companion object, fills extras under the
 * companion keys and sends it, and no state is kept between calls. Menu payloads go inside a
 * nested Bundle, while other payloads are put directly on the intent. The overloads taking legacy
 * entities reuse the same actions and keys as the newer ones, so a receiver of one action may get
 * either payload type. sendBroadcast only queues delivery, so receivers run later on the main
 * looper rather than inside these calls, and a message sent while no receiver is registered for
 * its action is dropped.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.album.model.Album
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.TrackHolderParentType
import com.garvotix.music.core.model.Screen
import com.garvotix.music.track.model.Track

/**
 * Class responsible for application navigation.
 *
 * Main task of the class is to send "do something" messages to entities responsible for interaction with user (activity, fragments, etc...)
 */
@Suppress("unused")
class Navigation(val localBroadcastManager: LocalBroadcastManager, val context: Context) {

    /**
     * These strings are the whole contract between sender and receivers: a receiver matches the
     * action's value and reads extras by these keys, so renaming a value breaks delivery silently
     * while renaming only the Kotlin name does not. Several keys are shared by more than one
     * action and carry different types depending on the action.
     */
    companion object {
        const val ACTION_SHOW_SETTINGS = "ACTION_SHOW_SETTINGS"

        const val ACTION_SHOW_SELECTION = "ACTION_SHOW_SELECTION"
        const val EXTRA_SELECTION = "EXTRA_SELECTION"
        const val EXTRA_SELECTION_ID = "EXTRA_SELECTION_ID"
        const val EXTRA_TRACK_ID = "EXTRA_TRACK_ID"
        const val IS_CHART_SELECTION = "IS_CHART_SELECTION"
        const val EXTRA_SELECTION_BUNDLE = "EXTRA_SELECTION_BUNDLE"

        const val ACTION_SHOW_ALBUM = "ACTION_SHOW_ALBUM"
        const val EXTRA_ALBUM = "EXTRA_ALBUM"
        const val EXTRA_ALBUM_ID = "EXTRA_ALBUM_ID"
        const val ACTION_SHOW_PLAYLIST = "ACTION_SHOW_PLAYLIST"
        const val EXTRA_PLAYLIST = "EXTRA_PLAYLIST"
        const val EXTRA_ALBUM_BUNDLE = "EXTRA_ALBUM_BUNDLE"

        const val ACTION_SHOW_ARTIST = "ACTION_SHOW_ARTIST"
        const val EXTRA_ARTIST = "EXTRA_ARTIST"
        const val ACTION_SHOW_ARTIST_TRACKS = "ACTION_SHOW_ARTIST_TRACKS"
        const val ACTION_SHOW_ARTIST_ALBUMS = "ACTION_SHOW_ARTIST_ALBUMS"
        const val ACTION_SHOW_ARTIST_SELECTIONS = "ACTION_SHOW_ARTIST_SELECTIONS"
        const val EXTRA_ARTIST_ID = "EXTRA_ARTIST_ID"
        const val EXTRA_ARTIST_NAME = "EXTRA_ARTIST_NAME"
        const val EXTRA_ARTIST_SYS_NAME = "EXTRA_ARTIST_SYS_NAME"
        const val ACTION_SHOW_ARTIST_FROM_PLAYER = "ACTION_SHOW_ARTIST_FROM_PLAYER"
        const val ACTION_SHOW_PEOPLE_TRACKS = "ACTION_SHOW_PEOPLE_TRACKS"
        const val EXTRA_PEOPLE_TRACKS = "EXTRA_PEOPLE_TRACKS"
        const val EXTRA_PEOPLE_SELECTIONS = "EXTRA_PEOPLE_SELECTIONS"
        const val ACTION_SHOW_PEOPLE_DESCRIPTION = "ACTION_SHOW_PEOPLE_DESCRIPTION"
        const val EXTRA_PEOPLE_DESCRIPTION = "EXTRA_PEOPLE_DESCRIPTION"
        const val EXTRA_ARTISTS_LIST = "EXTRA_ARTISTS_LIST"

        const val ACTION_SHOW_SEARCH_MORE = "ACTION_SHOW_SEARCH_MORE"
        const val ACTION_SHOW_MY_MUSIC_MORE = "ACTION_SHOW_MY_MUSIC_MORE"
        const val EXTRA_SEARCH_MORE_CONTENT_TYPE = "EXTRA_SEARCH_MORE_CONTENT_TYPE"
        const val EXTRA_DATA_TYPE = "EXTRA_DATA_TYPE"

        const val ACTION_SHOW_TRACK_MENU = "ACTION_SHOW_TRACK_MENU"
        const val EXTRA_TRACK = "EXTRA_TRACK"
        const val EXTRA_TRACK_BUNDLE = "EXTRA_TRACK_BUNDLE"
        const val EXTRA_TRACK_PARENT_TYPE = "EXTRA_TRACK_PARENT_TYPE"
        const val EXTRA_TRACK_PARENT_PLAYLIST = "EXTRA_TRACK_PARENT_PLAYLIST"
        const val ACTION_SHOW_ALBUM_MENU = "ACTION_SHOW_ALBUM_MENU"

        const val ACTION_SHOW_SELECTION_MENU = "ACTION_SHOW_SELECTION_MENU"

        const val EXTRA_FROM_ARTIST_FRAGMENT = "EXTRA_FROM_ARTIST_FRAGMENT"
        const val ACTION_SHOW_ARTIST_MENU = "ACTION_SHOW_ARTIST_MENU"
        const val ACTION_SHOW_PLAYLIST_MENU = "ACTION_SHOW_PLAYLIST_MENU"
        const val ACTION_SHOW_ADDTOPLAYLIST_MENU = "ACTION_SHOW_ADDTOPLAYLIST_MENU"

        const val ACTION_SHOW_SERVICE_RULES = "ACTION_SHOW_SERVICE_RULES"
        const val ACTION_SHOW_ABOUT_SERVICE = "ACTION_SHOW_ABOUT_SERVICE"
        const val ACTION_SHOW_EXTRA_SETTINGS = "ACTION_SHOW_EXTRA_SETTINGS"

        const val ACTION_PLAY_PLAYLIST = "ACTION_PLAY_PLAYLIST"
        const val EXTRA_PLAY_PLAYLIST_ID = "EXTRA_PLAY_PLAYLIST_ID"

        const val ACTION_PLAY_SELECTION = "ACTION_PLAY_SELECTION"
        const val EXTRA_PLAY_SELECTION = "EXTRA_PLAY_SELECTION"
        const val EXTRA_PLAY_SELECTION_ID = "EXTRA_PLAY_SELECTION_ID"

        const val ACTION_PLAY_ALBUM = "ACTION_PLAY_ALBUM"
        const val EXTRA_PLAY_ALBUM = "EXTRA_PLAY_ALBUM"
        const val EXTRA_PLAY_ALBUM_ID = "EXTRA_PLAY_ALBUM_ID"

        const val ACTION_SHOW_SELECT_LANGUAGE = "ACTION_SHOW_SELECT_LANGUAGE"
        const val ACTION_SHOW_SELECT_GENRES = "ACTION_SHOW_SELECT_GENRES"
        const val ACTION_THEME_OR_LANGUAGE_CHANGED = "ACTION_THEME_OR_LANGUAGE_CHANGED"

        const val ACTION_OPEN_EXTERNAL_LINK = "ACTION_OPEN_EXTERNAL_LINK"
        const val EXTRA_LINK_TO_OPEN = "EXTRA_LINK_TO_OPEN"

        const val ACTION_CHANGE_PLAYER_STATE = "ACTION_CHANGE_PLAYER_STATE"
        const val EXTRA_IS_PLAYER_OPENED = "EXTRA_IS_PLAYER_OPENED"

        const val ACTION_SHOW_FEEDBACK = "ACTION_SHOW_FEEDBACK"
        const val ACTION_SHOW_BONUS_MOBIUS_RULES = "ACTION_SHOW_BONUS_MOBIUS_RULES"

        const val ACTION_NAVIGATE_TO_SCREEN = "ACTION_NAVIGATE_TO_SCREEN"
        const val EXTRA_SCREEN_TO_NAVIGATE = "EXTRA_SCREEN_TO_NAVIGATE"
        const val EXTRA_ADDITIONAL_INFO = "EXTRA_ADDITIONAL_INFO"

        /**
         * The value differs from the constant's name, so receivers and filters must use the
         * constant or the exact value "ACTION_UPDATE_SETTINGS".
         */
        const val ACTION_UPDATE_SETTINGS_INFO = "ACTION_UPDATE_SETTINGS"

        const val ACTION_SHOW_MY_MUSIC = "ACTION_SHOW_MY_MUSIC"

        const val ACTION_SHOW_CATALOG = "ACTION_SHOW_CATALOG"

        const val ACTION_SHOW_CATALOG_LOADING_PROGRESS = "ACTION_SHOW_CATALOG_LOADING_PROGRESS"
        const val EXTRA_PROGRESS = "EXTRA_PROGRESS"

        const val ACTION_SHOW_4G_BONUS = "ACTION_SHOW_4G_BONUS"

        const val ACTION_STANDALONE_AUTH = "ACTION_STANDALONE_AUTH"
    }

    /**
     * Open Settings fragment
     */
    fun showSettings() {
        // Carries no extras, so the receiver has only the action to go on.
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_SETTINGS))
    }

    /**
     * Open a selection from the whole database.
     */
    fun showSelection(selection: Selection) {
        val intent = Intent(ACTION_SHOW_SELECTION)
        // The Selection is put straight on the intent here, whereas showSelectionMenu puts a
        // Selection under the same key inside a nested bundle. Receivers tell the two apart by
        // action.
        intent.putExtra(EXTRA_SELECTION, selection)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Open a selection from the whole database by id.
     *
     * @param isChart indicates that the selection should be opened in chart mode.
     * */
    fun showSelection(selectionId: Int, isChart: Boolean = false, trackId: Int = 0) {
        val intent = Intent(ACTION_SHOW_SELECTION)
        intent.putExtra(EXTRA_SELECTION_ID, selectionId)
        intent.putExtra(IS_CHART_SELECTION, isChart)
        // The track id is only attached when it is non-zero, so 0 means no track. For example,
        // showSelection(5) sends EXTRA_SELECTION_ID=5 and IS_CHART_SELECTION=false with no
        // EXTRA_TRACK_ID, while showSelection(5, trackId = 12) also sends EXTRA_TRACK_ID=12.
        if(trackId != 0) intent.putExtra(EXTRA_TRACK_ID, trackId)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Open album
     */
    fun showAlbum(album: Album) {
        val intent = Intent(ACTION_SHOW_ALBUM)
        intent.putExtra(EXTRA_ALBUM, album)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Open album by id
     */
    fun showAlbum(albumId: Int, trackId: Int = -1) {
        val intent = Intent(ACTION_SHOW_ALBUM)
        intent.putExtra(EXTRA_ALBUM_ID, albumId)
        // Unlike showSelection and showArtist, this always attaches EXTRA_TRACK_ID, using -1 by
        // default. A receiver of ACTION_SHOW_ALBUM therefore sees -1 rather than an absent extra
        // when no track was given.
        intent.putExtra(EXTRA_TRACK_ID, trackId)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showPlaylist(playlist: UserPlaylist) {
        val intent = Intent(ACTION_SHOW_PLAYLIST)
        intent.putExtra(EXTRA_PLAYLIST, playlist)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showArtist(artistId: Int, trackId: Int = 0) {
        val intent = Intent(ACTION_SHOW_ARTIST)
        // EXTRA_ARTIST carries an Int id for this action but an Artist object for
        // ACTION_SHOW_ARTIST_MENU, so its type depends on which action is being handled.
        intent.putExtra(EXTRA_ARTIST, artistId)
        if(trackId != 0) intent.putExtra(EXTRA_TRACK_ID, trackId)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showArtistFromPlayer(artists: List<Artist>) {
        // An empty list sends nothing at all. The list is copied into an ArrayList because
        // putParcelableArrayListExtra accepts only that type.
        if (artists.isNotEmpty()) {
            val intent = Intent(ACTION_SHOW_ARTIST_FROM_PLAYER)
            intent.putParcelableArrayListExtra(EXTRA_ARTISTS_LIST, ArrayList(artists))
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * The expression evaluates to null and no broadcast is sent when either artistId or artistName
     * is null. sysName is optional and is put even when null.
     */
    fun showArtistTracks(artistId: Int?, artistName: String?, sysName: String?) = artistId?.let { id ->
        artistName?.let { name ->
            val intent = Intent(ACTION_SHOW_ARTIST_TRACKS)
            intent.putExtra(EXTRA_ARTIST_ID, id)
            intent.putExtra(EXTRA_ARTIST_NAME, name)
            intent.putExtra(EXTRA_ARTIST_SYS_NAME, sysName)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * A null id sends nothing and the call returns null.
     */
    fun showArtistAlbums(artistId: Int?) = artistId?.let { id ->
        val intent = Intent(ACTION_SHOW_ARTIST_ALBUMS)
        intent.putExtra(EXTRA_ARTIST_ID, id)
        localBroadcastManager.sendBroadcast(intent)
    }

    /** Open the artist's page (of the older screens). */
    fun openPeople(people: com.garvotix.music.core.data.legacy.entity.People) = showArtist(people.id)

    /** Open all the tracks of the artist [peopleId]. */
    fun showPeopleTracks(peopleId: Int, tracks: List<com.garvotix.music.core.data.legacy.entity.Track>) {
        val intent = Intent(ACTION_SHOW_PEOPLE_TRACKS)
        // EXTRA_ARTIST_ID is the same key used by showArtistTracks and showArtistAlbums, and the
        // legacy tracks are copied into an ArrayList for the parcelable list extra.
        intent.putExtra(EXTRA_ARTIST_ID, peopleId)
        intent.putParcelableArrayListExtra(EXTRA_PEOPLE_TRACKS, ArrayList(tracks))
        localBroadcastManager.sendBroadcast(intent)
    }

    /** Open all the selections of an artist. */
    fun showPeopleSelections(selections: List<com.garvotix.music.core.data.legacy.entity.Selection>) {
        val intent = Intent(ACTION_SHOW_ARTIST_SELECTIONS)
        // These legacy selections travel under ACTION_SHOW_ARTIST_SELECTIONS with the
        // EXTRA_PEOPLE_SELECTIONS key.
        intent.putParcelableArrayListExtra(EXTRA_PEOPLE_SELECTIONS, ArrayList(selections))
        localBroadcastManager.sendBroadcast(intent)
    }

    /** Show the full description of an artist. */
    fun showPeopleDescription(info: com.garvotix.music.people.vm.VmFragmentPeopleDescription.ReadMoreInfo) {
        val intent = Intent(ACTION_SHOW_PEOPLE_DESCRIPTION)
        intent.putExtra(EXTRA_PEOPLE_DESCRIPTION, info)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Open SearchMore(types of Entity) fragment
     */
    fun showSearchMore(contentType: DataType) {
        val intent = Intent(ACTION_SHOW_SEARCH_MORE)
        intent.putExtra(EXTRA_SEARCH_MORE_CONTENT_TYPE, contentType)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showMyMusicMore(dataType: DataType) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_MY_MUSIC_MORE).apply {
            putExtra(EXTRA_DATA_TYPE, dataType)
        })
    }

    fun showTrackMenu(track: Track, playlist: UserPlaylist?) {
        val intent = Intent(ACTION_SHOW_TRACK_MENU)
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_TRACK, track)
        // The parent type tells the menu where the track was opened from. Without a playlist it is
        // COMMON and EXTRA_TRACK_PARENT_PLAYLIST is left out of the bundle. With a playlist it is
        // PLAYLIST and the playlist is stored beside it. Everything goes into a nested bundle
        // under EXTRA_TRACK_BUNDLE, so receivers must read that bundle, not the intent's own
        // extras.
        if(playlist == null) {
            bundle.putSerializable(EXTRA_TRACK_PARENT_TYPE, TrackHolderParentType.COMMON)
        } else {
            bundle.putParcelable(EXTRA_TRACK_PARENT_PLAYLIST, playlist)
            bundle.putSerializable(EXTRA_TRACK_PARENT_TYPE, TrackHolderParentType.PLAYLIST)
        }
        intent.putExtra(EXTRA_TRACK_BUNDLE, bundle)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showAlbumMenu(albumFull: Album?) {
        val intent = Intent(ACTION_SHOW_ALBUM_MENU)
        val bundle = Bundle()
        // A null album is accepted and stored as null in the nested bundle. The legacy overload
        // uses the same keys, so the receiver may find either album type here.
        bundle.putParcelable(EXTRA_ALBUM, albumFull)
        intent.putExtra(EXTRA_ALBUM_BUNDLE, bundle)
        localBroadcastManager.sendBroadcast(intent)
    }


    fun showSelectionMenu(selection: Selection?) {
        val intent = Intent(ACTION_SHOW_SELECTION_MENU)
        val bundle = Bundle()
        // Mirrors the legacy overload exactly, including a null selection stored under
        // EXTRA_SELECTION inside EXTRA_SELECTION_BUNDLE.
        bundle.putParcelable(EXTRA_SELECTION, selection)
        intent.putExtra(EXTRA_SELECTION_BUNDLE, bundle)
        localBroadcastManager.sendBroadcast(intent)
    }

    /** The menu of a selection of the older screens. */
    fun showSelectionMenu(selection: com.garvotix.music.core.data.legacy.entity.Selection?) {
        val intent = Intent(ACTION_SHOW_SELECTION_MENU)
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_SELECTION, selection)
        intent.putExtra(EXTRA_SELECTION_BUNDLE, bundle)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun showArtistMenu(artist: Artist?, fromPeopleFragment: Boolean) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_ARTIST_MENU).apply {
            putExtra(EXTRA_ARTIST, artist)
            // Unlike the other menus, the artist and the flag go directly on the intent, not in a
            // nested bundle.
            putExtra(EXTRA_FROM_ARTIST_FRAGMENT, fromPeopleFragment)
        })
    }

    fun showPlaylistMenu(playlist: UserPlaylist?) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_PLAYLIST_MENU).apply {
            putExtra(EXTRA_PLAYLIST, playlist)
        })
    }

    fun showAddToPlaylistMenu(track: Track) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_ADDTOPLAYLIST_MENU).apply {
            putExtra(EXTRA_TRACK, track)
        })
    }

    fun showServiceRules() {
        // The analytics event is logged before the broadcast and regardless of whether any
        // receiver handles it.
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_OFERTA_DETAILS_PRESSSED)
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_SERVICE_RULES))
    }

    fun playAlbum(albumId: Int) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_PLAY_ALBUM).apply {
            putExtra(EXTRA_PLAY_ALBUM_ID, albumId)
        })
    }

    fun playSelection(selectionId: Int) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_PLAY_SELECTION).apply {
            // The two playSelection overloads use different keys, EXTRA_PLAY_SELECTION_ID for an
            // id and EXTRA_PLAY_SELECTION for an object. Receivers of ACTION_PLAY_SELECTION must
            // check both.
            putExtra(EXTRA_PLAY_SELECTION_ID, selectionId)
        })
    }

    fun playSelection(selection: Selection) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_PLAY_SELECTION).apply {
            putExtra(EXTRA_PLAY_SELECTION, selection)
        })
    }

    fun playPlaylist(playlistId: Int) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_PLAY_PLAYLIST).apply {
            putExtra(EXTRA_PLAY_PLAYLIST_ID, playlistId)
        })
    }

    fun showAbout() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_ABOUT_SERVICE))
    }

    fun showFeedback() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_FEEDBACK))
    }

    fun showExtraSettings() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_EXTRA_SETTINGS))
    }

    fun showSelectGenres() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_SELECT_GENRES))
    }

    fun show4GBonus() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_4G_BONUS))
    }

    fun showMyMusic() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_MY_MUSIC))
    }

    fun themeOrLanguageChanged() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_THEME_OR_LANGUAGE_CHANGED))
    }

    fun openExternalLink(urlToOpen: String) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_OPEN_EXTERNAL_LINK).apply {
            putExtra(EXTRA_LINK_TO_OPEN, urlToOpen)
        })
    }

    fun changePlayerState(isPlayerOpened: Boolean) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_CHANGE_PLAYER_STATE).apply {
            putExtra(EXTRA_IS_PLAYER_OPENED, isPlayerOpened)
        })
    }

    fun navigateToScreen(screen: Screen, additionalInfo: Bundle = Bundle()) {
        localBroadcastManager.sendBroadcast(Intent(ACTION_NAVIGATE_TO_SCREEN).apply {
            putExtra(EXTRA_SCREEN_TO_NAVIGATE, screen)
            // Because additionalInfo defaults to an empty Bundle, EXTRA_ADDITIONAL_INFO is always
            // present on this action even when the caller has nothing extra to pass.
            putExtra(EXTRA_ADDITIONAL_INFO, additionalInfo)
        })
    }

    /**
     * Use this method as communication between different settings dialogs,
     * so that settings values shown in several places can be refreshed.
     * */
    fun updateSettingsInfo() {
        localBroadcastManager.sendBroadcast(Intent(ACTION_UPDATE_SETTINGS_INFO))
    }

    /** The track menu of the older screens, with their track and parent playlist (as VmActivityMainTrackMenu reads them). */
    fun showTrackMenu(
        track: com.garvotix.music.core.data.legacy.entity.Track,
        playlist: com.garvotix.music.core.data.legacy.entity.Playlist?
    ) {
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_TRACK, track)
        // Unlike the newer overload, this always writes EXTRA_TRACK_PARENT_PLAYLIST, storing null
        // when there is no playlist. The parent type is chosen the same way: COMMON for null,
        // PLAYLIST otherwise.
        bundle.putParcelable(EXTRA_TRACK_PARENT_PLAYLIST, playlist)
        bundle.putSerializable(EXTRA_TRACK_PARENT_TYPE, if (playlist == null) TrackHolderParentType.COMMON else TrackHolderParentType.PLAYLIST)
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_TRACK_MENU).putExtra(EXTRA_TRACK_BUNDLE, bundle))
    }

    /** The album menu of the older screens. */
    fun showAlbumMenu(album: com.garvotix.music.core.data.legacy.entity.Album?) {
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_ALBUM, album)
        // The legacy album goes under the same EXTRA_ALBUM key inside EXTRA_ALBUM_BUNDLE as the
        // newer overload.
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_ALBUM_MENU).putExtra(EXTRA_ALBUM_BUNDLE, bundle))
    }

    /** The playlist menu of the older screens, with their playlist (as VmActivityMainPlaylistMenu reads it). */
    fun showPlaylistMenu(playlist: com.garvotix.music.core.data.legacy.entity.Playlist?) {
        // The legacy playlist goes directly on the intent under EXTRA_PLAYLIST, the same key the
        // newer playlist menu uses.
        localBroadcastManager.sendBroadcast(Intent(ACTION_SHOW_PLAYLIST_MENU).putExtra(EXTRA_PLAYLIST, playlist))
    }
}
