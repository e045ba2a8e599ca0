/*
 * Turns a click offset in the terms text into a link: the first "url" annotation at that offset
 * supplies the string passed to the listener.
 */
package kz.meltetra.music.app.ui.screens.authnumber

import androidx.compose.ui.text.AnnotatedString

internal class AuthNumberScreenAuthNumberScreenContentClosure5x1x1x1x1(
    private val termsString: AnnotatedString,
    private val linkClickListener: (String) -> Unit
) : (Int) -> Unit {

    override fun invoke(offset: Int) {
        // Start and end are both the offset, so only annotations covering that character match;
        // clicks outside links call nothing.
        val urlAnnotation = termsString.getStringAnnotations(tag = "url", start = offset, end = offset)
            .firstOrNull()
        urlAnnotation?.let { annotation ->
            linkClickListener(annotation.item)
        }
    }
}
