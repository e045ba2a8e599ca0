/*
 * Gives the player service the notification icon and a tap action that opens MainActivity, using
 * the same icon and flags as the download notification.
 */
package kz.meltetra.music.app.service.player

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.MainActivity
import kz.meltetra.music.domain.player.impl.service.PlayerServiceInfoProvider

class ServiceInfoProviderImpl(private val context: Context) : PlayerServiceInfoProvider {
    override val notificationIconId: Int get() = R.drawable.ic_player_notification
    override val contentIntent: PendingIntent get() = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        flags
    )

    /**
     * The getter reads this only when contentIntent is accessed, after construction, so declaring
     * it below the getter is fine.
     */
    private val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
