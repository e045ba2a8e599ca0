/*
 * Singleton zero-argument callback; invoking it does nothing and returns Unit.
 */
package kz.meltetra.music.app.ui.bottomsheets

internal object BottomSheetContentRootAction : () -> Unit {
    override fun invoke() = Unit
}
