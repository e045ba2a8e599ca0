/*
 * Turns OneSignal notification clicks into in-app navigation for authorised users. onClick brings
 * ActivityMain up if no activity is started. It then schedules the notification's additional data
 * for handling. If there is a launch URL, its query parameters are rebuilt into a JSONObject and
 * scheduled the same way, so one click can be dispatched twice. handleNotificationData picks a
 * Navigation call from the "type" value, and NotificationKey holds both field names and type
 * values.
 */
package com.garvotix.music.fcm

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.model.Screen
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.Navigation
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OneSignalNotificationClickListener : INotificationClickListener, KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so the Koin graph must provide Context and
     * Navigation before the first click.
     */
    private val context by inject<Context>()
    private val navigation by inject<Navigation>()

    override fun onClick(event: INotificationClickEvent) {
        // A click carrying neither additional data nor a launch URL has nothing to route.
        if (event.notification.additionalData == null && event.notification.launchURL.isNullOrEmpty()) return
        if (!Auth.isAuth()) return

        if (!isAppOnForeground()) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the injected Context need not be an
            // Activity; CLEAR_TOP reuses an ActivityMain already in the task.
            context.startActivity(Intent(context, ActivityMain::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

        // additionalData can be null here when only a launch URL was sent; handleNotificationData
        // then matches no branch.
        handleNotificationWithDelay(event.notification.additionalData)

        // Query parameters of the launch URL are handled like additional data
        val linkString = event.notification.launchURL?.takeIf { it.isNotBlank() } ?: return
        val query = linkString.replaceBefore("?", "").replace("?", "")
        val additionalData = JSONObject().apply {
            query.split("&").let { queryParams ->
                NotificationKey.values().forEach { key ->
                    queryParams.firstOrNull { it.startsWith(key.key, ignoreCase = true) }?.also {
                        put(it.substringBefore("="), it.substringAfter("="))
                    }
                }
            }
        }
        // Parameters without a type would hit no branch, so they are not scheduled.
        if (additionalData.optString(NotificationKey.TYPE.key).isNotEmpty()) handleNotificationWithDelay(additionalData)
    }

    private fun handleNotificationWithDelay(notificationData: JSONObject?) {
        // The wait is 500 ms when an activity is already started and 2000 ms otherwise, giving the
        // ActivityMain launched in onClick time to come up before navigation runs.
        Handler(Looper.getMainLooper()).postDelayed(
            { handleNotificationData(notificationData) },
            if (isAppOnForeground()) 500 else 2000
        )
    }

    private fun isAppOnForeground(): Boolean {
        val appProcessLifecycle = ProcessLifecycleOwner.get().lifecycle
        // STARTED or RESUMED means at least one activity of the process is visible.
        return appProcessLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun handleNotificationData(notificationData: JSONObject?) {
        with(notificationData) {
            when (this?.optString(NotificationKey.TYPE.key)) {
                NotificationKey.OPEN_SELECTION.key -> {
                    val id = optString(NotificationKey.ID.key).toIntOrNull().orZero()
                    val trackId = optString(NotificationKey.TRACK_ID.key).toIntOrNull().orZero()
                    // A missing or non-numeric id ends up compared with 0, and no navigation
                    // happens when it equals 0. trackId is passed through as is.
                    if (id != 0) navigation.showSelection(id, trackId = trackId)
                }
                NotificationKey.OPEN_ALBUM.key -> {
                    val id = optString(NotificationKey.ID.key).toIntOrNull().orZero()
                    val trackId = optString(NotificationKey.TRACK_ID.key).toIntOrNull().orZero()
                    if (id != 0) navigation.showAlbum(id, trackId = trackId)
                }
                NotificationKey.OPEN_ARTIST.key -> {
                    val id = optString(NotificationKey.ID.key).toIntOrNull().orZero()
                    val trackId = optString(NotificationKey.TRACK_ID.key).toIntOrNull().orZero()
                    if (id != 0) navigation.showArtist(id, trackId = trackId)
                }
                NotificationKey.OPEN_LINK.key -> {
                    val link = optString(NotificationKey.LINK.key)
                    if (link.isNotEmpty()) navigation.openExternalLink(link)
                }
                NotificationKey.OPEN_STINGRAY.key -> {
                    val channelId = optString(NotificationKey.CHANNEL_ID.key)
                    // A missing channelId is passed on as an empty string, because optString
                    // returns "" for absent keys.
                    navigation.navigateToScreen(Screen.STINGRAY, bundleOf("CHANNEL_ID_TO_PLAY" to channelId))
                }
                NotificationKey.OPEN_MY_MUSIC.key -> {
                    navigation.navigateToScreen(Screen.MY_MUSIC)
                }
                NotificationKey.OPEN_LIKED_TRACKS.key -> {
                    navigation.navigateToScreen(Screen.MY_MUSIC)
                    // The My Music list is opened 500 ms after the screen switch, so it is shown
                    // over the My Music screen.
                    Handler(Looper.getMainLooper()).postDelayed({
                        navigation.showMyMusicMore(DataType.TRACK)
                    }, 500)
                }
                NotificationKey.OPEN_DOWNLOADED_TRACKS.key -> {
                    navigation.navigateToScreen(Screen.MY_MUSIC)
                    Handler(Looper.getMainLooper()).postDelayed({
                        navigation.showMyMusicMore(DataType.LOADED_TRACKS)
                    }, 500)
                }
                NotificationKey.OPEN_SETTINGS.key -> {
                    navigation.navigateToScreen(Screen.SETTINGS)
                }
                NotificationKey.OPEN_SEARCH.key -> {
                    // An empty search text is put into the bundle as null rather than "".
                    val textToSearch = optString(NotificationKey.TEXT_TO_SEARCH.key).takeIf { it.isNotEmpty() }
                    navigation.navigateToScreen(Screen.SEARCH, bundleOf("TEXT_TO_SEARCH" to textToSearch))
                }
                NotificationKey.OPEN_BONUS.key -> {
                    navigation.show4GBonus()
                }
            }
        }
    }

    /**
     * Some entries name JSON or query fields, such as TYPE, ID and LINK. The OPEN_ entries are
     * values compared against the type field.
     */
    private enum class NotificationKey(val key: String) {
        TYPE("type"),
        OPEN_SELECTION("openSelection"),
        OPEN_ALBUM("openAlbum"),
        OPEN_ARTIST("openArtist"),
        ID("id"),
        TRACK_ID("trackId"),
        OPEN_LINK("openLink"),
        LINK("link"),
        OPEN_STINGRAY("openStingray"),
        CHANNEL_ID("channelId"),
        OPEN_MY_MUSIC("openMyMusic"),
        OPEN_LIKED_TRACKS("openLikedTracks"),
        OPEN_DOWNLOADED_TRACKS("openDownloadedTracks"),
        OPEN_SETTINGS("openSettings"),
        OPEN_SEARCH("openSearch"),
        TEXT_TO_SEARCH("textToSearch"),
        OPEN_BONUS("openBonus")
    }
}
