/*
 * Maps a click offset in annotated terms text to a link callback, passing on the first "url"
 * annotation there.
 */
package kz.meltetra.music.app.ui.screens.authcode

import androidx.compose.ui.text.AnnotatedString

internal class AuthCodeScreenAuthCodeScreenContentClosure7x1x1x2x3x1(
    private val termsString: AnnotatedString,
    private val linkClickListener: (String) -> Unit,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // A range from position to position finds annotations covering that character; a click on
        // plain text gives null.
        val url = termsString.getStringAnnotations("url", position, position).firstOrNull()?.item
        if (url != null) {
            linkClickListener(url)
        }
    }
}
