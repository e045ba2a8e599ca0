/*
 * Implements ServiceStarter by sending an explicit start intent for DownloadService through the
 * supplied Context, so a repeated call reaches the running service's onStartCommand.
 */
package kz.meltetra.music.data.impl.service

import android.content.Context
import android.content.Intent
import kz.meltetra.music.data.impl.service.download.DownloadService
import kz.meltetra.music.data.service.ServiceStarter

class ServiceStarterImpl(
    private val context: Context
) : ServiceStarter {

    override fun startDownload() {
        val intent = Intent(context, DownloadService::class.java)
        context.startService(intent)
    }

}
