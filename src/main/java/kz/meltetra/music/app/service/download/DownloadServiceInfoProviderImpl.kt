/*
 * Gives the download service what its notification needs: an icon, title and text string
 * resources, and a tap action that opens MainActivity.
 */
package kz.meltetra.music.app.service.download

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.MainActivity
import kz.meltetra.music.data.impl.service.download.DownloadServiceInfoProvider

class DownloadServiceInfoProviderImpl(private val context: Context) : DownloadServiceInfoProvider {
    override val notificationIconId: Int get() = R.drawable.ic_player_notification
    /**
     * Each read builds the PendingIntent again, but request code 0 and the same Intent make the
     * system match one already created, which FLAG_UPDATE_CURRENT then refreshes.
     */
    override val contentIntent: PendingIntent get() = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        flags
    )

    override val notificationTitleId: Int get() = R.string.download_notification_title
    override val notificationDescriptionId: Int get() = R.string.download_notification_text

    private val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
