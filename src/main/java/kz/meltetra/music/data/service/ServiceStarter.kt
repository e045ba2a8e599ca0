/*
 * Lets callers start the download service without depending on how it is launched.
 */
package kz.meltetra.music.data.service

interface ServiceStarter {
    fun startDownload()
}
