/*
 * Suspends until the given sheet state's hide() completes, so it must run inside a coroutine.
 */
package kz.meltetra.music.app.ui.bottomsheets

internal suspend fun hideBottomSheet(
    bottomSheetState: HideableBottomSheetState,
) {
    bottomSheetState.hide()
}
