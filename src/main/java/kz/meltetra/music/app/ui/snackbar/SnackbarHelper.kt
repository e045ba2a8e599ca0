/*
 * Declares the write side of a one-way channel that carries text messages.
 */
package kz.meltetra.music.app.ui.snackbar

interface SnackbarHelper {
    fun postMessage(message: String)
}
