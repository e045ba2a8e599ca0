/*
 * Builds and keeps updating the ongoing media-style notification for PlayerService by configuring
 * itself as a NotificationCompat.Builder through the PlayingNotification base. Its buttons sit at
 * fixed positions in mActions: previous at 0, play/pause at 1, next at 2 and, when the like button
 * is visible, like at 3. Those fixed positions let setPlaying and updateLike swap one entry in
 * place. Each button sends a PendingIntent back to PlayerService, and tapping the body opens
 * ActivityMain. Metadata updates fill in the title and text, tint the notification with a color
 * taken from the cover, and then call the caller's callback.
 */
package com.garvotix.music.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerService
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.track.model.Track
import java.lang.ref.WeakReference
import java.util.HashMap

class NotificationController(
    val context: PlayerService,
    val player: IPlayer,
    val prefs: Prefs,
) :
    PlayingNotification(context) {
    /**
     * Each PendingIntent gets its own request code; createNotification passes the click and clear
     * codes as the literals 5 and 6, which equal the values here.
     */
    companion object {
        private const val REQUEST_CODE_PLAY = 0
        private const val REQUEST_CODE_PAUSE = 1
        private const val REQUEST_CODE_BACK = 2
        private const val REQUEST_CODE_FORWARD = 3
        private const val REQUEST_CODE_LIKE = 4
        private const val REQUEST_CODE_CLICK = 5
        private const val REQUEST_CODE_CLEAR_NOTIFICATION = 6


        /**
         * On Android O and later a notification posted to a missing channel is not shown, so the
         * channel is registered before the controller is built; the returned controller's init has
         * already filled in the builder.
         */
        fun from(
            context: PlayerService,
            notificationManager: NotificationManager,
            player: IPlayer,
            prefs: Prefs,
        ): PlayingNotification {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                PlayingNotification.createNotificationChannel(context, notificationManager)
            }
            return NotificationController(context, player, prefs)
        }
    }

    /**
     * Both flags are read only when createNotification rebuilds the actions.
     */
    private var isLiked = false
    private var isVisibleLike = true
    /**
     * Dominant cover colors keyed by playable id; the weak reference lets a boxed color be
     * reclaimed, and loadBackgroundColor then computes it again.
     */
    private val backgroundColorCache: HashMap<Int, WeakReference<Int>> = HashMap()


    /**
     * Kotlin runs initializers in declaration order, so isVisibleLike is already true here; moving
     * this block above the properties would make it read the default false.
     */
    init {
        createNotification()
    }

    /**
     * Runs from init and again on every like-visibility change, so each run must reset the actions
     * before adding them.
     */
    private fun createNotification() {
        val clickIntent =
            Intent(
                "ACTION_START_FROM_PLAYER_NOTIFICATION",
                Uri.EMPTY,
                context,
                ActivityMain::class.java
            )
        clickIntent.putExtra("EXTRA_SHOW_PLAYER_LARGE", true)
        // If ActivityMain is already in the task, activities above it are closed.
        clickIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val clickPendingIntent =
            PendingIntent.getActivity(
                context,
                5,
                clickIntent,
                getPendingIntentFlags()
            )

        // Sent to PlayerService when the notification is dismissed.
        val deleteIntent = retrievePlaybackAction("ACTION_CLEAR_NOTIFICATION", 6)


        setCategory(NotificationCompat.CATEGORY_TRANSPORT)
        setSmallIcon(R.drawable.ic_noty_playing)
        setContentIntent(clickPendingIntent)

        // Ongoing and not auto-cancelled so the controls stay while playing, and stopNotification
        // reverses both; silent keeps each rebuild from alerting.
        setAutoCancel(false)
        setOngoing(true)
        setSilent(true)
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        setDeleteIntent(deleteIntent)

        // Without clearing, a rebuild would append a second set of buttons, and the fixed indices
        // used by setPlaying and updateLike would point at the stale set.
        clearActions()
        // Without a current playable, the title and text keep their previous values.
        val playable = player.currentPlayable().value?.playable

        if (playable != null) {
            val (title, desc) = getTitleAndDesc(playable)
            setContentTitle(title)
            setContentText(desc)
        }

        addAction(R.drawable.ic_notif_backward, "Previous", retrievePlaybackAction("ACTION_BACK", REQUEST_CODE_BACK))
        // A missing player state counts as IDLE, which gives the play button.
        addAction(buildPlayAction(getStatusPlaying(player.currentPlayerState().value ?: PlayerState.IDLE)))
        addAction(R.drawable.ic_notif_forward, "Next", retrievePlaybackAction("ACTION_FORWARD",REQUEST_CODE_FORWARD))
        // With like hidden only three actions exist, so the compact view lists indices 0 to 2.
        if (isVisibleLike) {
            addAction(buildLikeAction(isLiked))
        } else {
            setStyle(
                MediaStyle().setShowActionsInCompactView(
                    0,
                    1,
                    2
                )
            )
        }
    }


    /**
     * Known playable types supply their own fields, while any other IPlayable falls back to its
     * notification title and text, with null becoming an empty string; a Track by artists named A
     * and B gets the text "A, B".
     */
    private fun getTitleAndDesc(playable: IPlayable): Pair<String, String> {
        val title: String =
            if (playable is Track) playable.name
            else if (playable is Station) playable.name
            else if (playable is StingrayChannel) playable.name
            else playable.notificationTitle ?: ""


        val desc: String =
            if (playable is Track) playable.artists.joinToString(", ") { it.name }
            else if (playable is Station) playable.description
            else if (playable is StingrayChannel) playable.genre
            else playable.notificationText ?: ""
        return Pair(title, desc)
    }

    /**
     * Rebuilds only on a real change, because a rebuild replaces every action.
     */
    override fun updateNotificationToChangeLikeVisibility(value: Boolean) {
        if (isVisibleLike != value) {
            isVisibleLike = value
            createNotification()
        }
    }


    // true when playback is stopped, so the play action has to be shown
    private fun getStatusPlaying(state: PlayerState): Boolean =
        when (state) {
            // LOADING is treated like PLAYING, so the pause button shows while loading.
            PlayerState.PLAYING -> false
            PlayerState.IDLE -> true
            PlayerState.PAUSED -> true
            PlayerState.LOADING -> false
        }


    /**
     * The flag goes straight to buildPlayAction, where true yields the play button; the empty
     * check avoids writing into an action list that has not been filled.
     */
    override fun setPlaying(isPlaying: Boolean) {
        if (mActions.isEmpty()) return
        mActions[1] = buildPlayAction(isPlaying)
    }

    override fun updateLike(isLike: Boolean) {// Replaces the like action only while it is shown
        // Index 3 exists only when the like action was added, hence the size check.
        if (!mActions.isEmpty() && isVisibleLike && mActions.size >= 4)
            mActions[3] = buildLikeAction(isLike)

    }

    /**
     * Assigns the flag without rebuilding, so a later updateNotificationToChangeLikeVisibility
     * with the same value sees no change and leaves the actions as they are.
     */
    override fun setVisibleLike(value: Boolean) {
        isVisibleLike = value
    }

    /**
     * Stored for the next rebuild only; updateLike is what changes the icon already shown.
     */
    override fun setLike(value: Boolean) {
        isLiked = value
    }


    override fun updateMediaSession(mediaSession: MediaSessionCompat) {
        // Replaces any style set in createNotification and ties the notification to the media
        // session token.
        setStyle(
            MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(1, 2, 3)
        )
    }

    override fun stopNotification() {
        // Makes the notification dismissible and timestamped once playback stops, undoing the
        // flags set in createNotification.
        setAutoCancel(true)
        setShowWhen(true)
        setOngoing(false)
    }

    override fun updateMetadata(
        playable: CurrentPlayableInfo,
        onUpdate: () -> Unit,
    ) {
        // Title and text come from the player's current item, while the color uses the id and
        // cover of the argument.
        val currentPlayable = player.currentPlayable().value?.playable
        if (currentPlayable != null) {
            val (title, desc) = getTitleAndDesc(currentPlayable)
            setContentTitle(title)
            setContentText(desc)
        }
        loadBackgroundColor(onUpdate,playable.playable.id, playable.playable)
    }

    override fun setImage(image: Bitmap) {
        setLargeIcon(image)
    }

    private fun buildLikeAction(isLiked: Boolean): NotificationCompat.Action {
        val icon = if (isLiked) R.drawable.ic_like else R.drawable.ic_like_border
        return NotificationCompat.Action.Builder(
            icon,
            "toggle like",
            retrievePlaybackAction("ACTION_LIKE", REQUEST_CODE_LIKE)
        ).build()
    }

    private fun buildPlayAction(isPlaying: Boolean): NotificationCompat.Action {
        // True selects the play icon with ACTION_PLAY and false the pause icon with ACTION_PAUSE;
        // since getStatusPlaying gives false for PLAYING, a playing state shows the pause button.
        val playButtonResId =
            if (!isPlaying) R.drawable.ic_player_small_pause else R.drawable.ic_player_small_play
        return NotificationCompat.Action.Builder(
            playButtonResId, "Play/Pause",
            if (!isPlaying)
                retrievePlaybackAction("ACTION_PAUSE", REQUEST_CODE_PAUSE)
            else
                retrievePlaybackAction("ACTION_PLAY", REQUEST_CODE_PLAY)
        ).build()
    }

    private fun retrievePlaybackAction(which: String, req: Int): PendingIntent {

        // The explicit component sends the intent only to PlayerService, and the extra marks it as
        // coming from the notification.
        val componentName = ComponentName(context, PlayerService::class.java)
        val intent = Intent(which)
        intent.component = componentName
        intent.putExtra("EXTRA_FROM_NOTIFICATION", true)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // creating a new one.
        return PendingIntent.getService(context, req, intent, getPendingIntentFlags())
    }

    private fun loadBackgroundColor(update: () -> Unit, trackId: Int, playable: IPlayable) {
        // The same size is passed as both width and height.
        val size = ImageManager.getPlayerLargeCoverSize(context)
        // A cache hit applies the color at once; a miss or a reclaimed reference asks ImageManager
        // for a dark dominant color, caches it and applies it in the callback.
        val cachedBitmap = backgroundColorCache[trackId]?.get()
        if (cachedBitmap != null) backgroundColor(cachedBitmap, update)
        else ImageManager.getDarkDominantColor(
            playable,
            context,
            size,
            size,
            playable.cover,
            prefs.isOffline
        ) { dominantColor ->
            backgroundColorCache[trackId] = WeakReference(dominantColor)
            backgroundColor(dominantColor, update)
        }
    }

    private fun backgroundColor(dominantColor: Int, update: () -> Unit) {
        // Colorizing uses the color as the background of the media-style notification; update runs
        // only after the color is set.
        setColor(dominantColor)
        setColorized(true)
        update()
    }

    private fun getPendingIntentFlags(): Int {
        // From Android 12 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there.
        return if (VERSION.SDK_INT >= VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
    }


}
