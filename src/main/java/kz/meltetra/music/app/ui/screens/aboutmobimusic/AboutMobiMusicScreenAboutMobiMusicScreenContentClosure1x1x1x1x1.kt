package kz.meltetra.music.app.ui.screens.aboutmobimusic

import androidx.compose.ui.text.AnnotatedString

// Passes the "url" annotation at the clicked offset, if any, to the listener.
internal class AboutMobiMusicScreenAboutMobiMusicScreenContentClosure1x1x1x1x1(
    private val description: AnnotatedString,
    private val linkClickListener: (String) -> Unit
) : (Int) -> Unit {

    override fun invoke(offset: Int) {
        description
            .getStringAnnotations(
                tag = "url",
                start = offset,
                end = offset
            )
            .firstOrNull()
            ?.let { linkClickListener.invoke(it.item) }
    }
}
