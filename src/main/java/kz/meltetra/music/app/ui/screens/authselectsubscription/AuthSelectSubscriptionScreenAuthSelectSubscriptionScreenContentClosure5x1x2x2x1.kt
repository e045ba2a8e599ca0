/*
 * Maps a tapped character position in the terms text to a link: it finds "url" annotations
 * covering that position, passes the first one's item to the listener, and does nothing when none
 * match.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import androidx.compose.ui.text.AnnotatedString

internal class AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenContentClosure5x1x2x2x1(
    private val termsString: AnnotatedString,
    private val linkClickListener: (String) -> Unit
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        termsString.getStringAnnotations(
            tag = "url",
            start = position,
            end = position
        )
            .firstOrNull()
            ?.let { linkClickListener(it.item) }
    }

}
