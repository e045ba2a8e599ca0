/*
 * Supplies the icon, title and description resources and the optional tap intent that
 * DownloadService puts on its foreground notification.
 */
package kz.meltetra.music.data.impl.service.download

import android.app.PendingIntent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface DownloadServiceInfoProvider {

    @get:DrawableRes
    val notificationIconId: Int

    @get:StringRes
    val notificationTitleId: Int

    @get:StringRes
    val notificationDescriptionId: Int

    val contentIntent: PendingIntent?

}
