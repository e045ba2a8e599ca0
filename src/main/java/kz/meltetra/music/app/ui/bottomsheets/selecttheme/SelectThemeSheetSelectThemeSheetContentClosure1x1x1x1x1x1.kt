/*
 * Binds one theme to a click listener, giving a no-argument callback that passes that theme on.
 */
package kz.meltetra.music.app.ui.bottomsheets.selecttheme

internal class SelectThemeSheetSelectThemeSheetContentClosure1x1x1x1x1x1(
    private val clickListener: (theme: String) -> Unit,
    private val theme: String,
) : () -> Unit {
    override fun invoke() = clickListener(theme)
}
