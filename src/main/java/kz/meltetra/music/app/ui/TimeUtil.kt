/*
 * Formats milliseconds as zero-padded minutes:seconds without an hour field, so 3725000 gives
 * 62:05.
 */
package kz.meltetra.music.app.ui

fun Long.formatTime(): String {
    // Integer division drops leftover milliseconds, so 1999 shows as 00:01.
    val totalSeconds = this / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60
    return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
}
