/*
 * Names two sheet states and maps each to a draggable-space fraction.
 */
package kz.meltetra.music.app.ui.bottomsheets

enum class HideableBottomSheetValue {
    Hidden,
    Expanded;

    val draggableSpaceFraction: Float
        get() = when (this) {
            Hidden -> 0f
            Expanded -> 1f
        }
}
