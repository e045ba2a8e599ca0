/*
 * Builds an AnnotatedString of the whole text in which one occurrence of link carries a "url"
 * string annotation holding the link and an accent-colored span, so callers can find it by that
 * tag.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

@Composable
fun createTextWithLinks(fullText: String, link: String) =
    buildAnnotatedString {
        append(fullText)
        // indexOf returns the first occurrence only, and the end is exclusive: "Read terms at
        // x.com" with link "x.com" gives 14 to 19.
        val startIndex = fullText.indexOf(link)
        val endIndex = startIndex + link.length
        addStringAnnotation(
            tag = "url",
            annotation = link,
            start = startIndex,
            end = endIndex,
        )

        addStyle(
            style = SpanStyle(
                color = Configuration.colors.accent,
            ),
            start = startIndex,
            end = endIndex,
        )
    }
