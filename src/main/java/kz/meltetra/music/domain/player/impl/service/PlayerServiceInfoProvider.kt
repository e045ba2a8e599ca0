/*
 * Supplies the player notification's small icon and its content tap intent.
 */
package kz.meltetra.music.domain.player.impl.service

import android.app.PendingIntent

interface PlayerServiceInfoProvider {

    val contentIntent: PendingIntent

    val notificationIconId: Int
}
