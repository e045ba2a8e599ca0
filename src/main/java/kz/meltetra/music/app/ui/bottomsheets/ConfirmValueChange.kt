/*
 * Predicate over HideableBottomSheetValue that accepts every value by always returning true.
 */
package kz.meltetra.music.app.ui.bottomsheets

internal object ConfirmValueChange : (HideableBottomSheetValue) -> Boolean {
    override fun invoke(it: HideableBottomSheetValue): Boolean = true
}
