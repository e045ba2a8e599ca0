/*
 * Binds one language to a click listener, giving a no-argument callback that passes that language
 * on.
 */
package kz.meltetra.music.app.ui.bottomsheets.selectlanguage

internal class SelectLanguageSheetSelectLanguageSheetContentClosure1x1x1x1x1x1(
    private val clickListener: (language: String) -> Unit,
    private val language: String,
) : () -> Unit {
    override fun invoke() = clickListener(language)
}
