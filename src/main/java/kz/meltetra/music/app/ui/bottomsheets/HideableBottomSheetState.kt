/*
 * Holds the drag state of a sheet that moves between one anchor per HideableBottomSheetValue
 * entry, starting Hidden by default. The host passes the measured sheet height to updateAnchors,
 * reads offset to place the sheet, and calls expand or hide from a coroutine. Gestures and these
 * calls all move the same AnchoredDraggableState, so the value getters show whichever acted last.
 */
package kz.meltetra.music.app.ui.bottomsheets

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import kotlin.math.roundToInt

// State of a bottom sheet that is either expanded or hidden below the bottom edge.
@OptIn(ExperimentalFoundationApi::class)
class HideableBottomSheetState(
    initialValue: HideableBottomSheetValue = HideableBottomSheetValue.Hidden,
    confirmValueChange: (HideableBottomSheetValue) -> Boolean = ConfirmValueChange,
) {
    /**
     * Flings slow down with exponential decay. confirmValueChange can refuse a target value, and
     * then the sheet does not settle there.
     */
    val draggableState = AnchoredDraggableState(
        initialValue = initialValue,
        positionalThreshold = HideableBottomSheetDefaults.positionalThreshold,
        velocityThreshold = HideableBottomSheetDefaults.velocityThreshold,
        snapAnimationSpec = HideableBottomSheetDefaults.animationSpec,
        decayAnimationSpec = exponentialDecay(),
        confirmValueChange = confirmValueChange,
    )

    /**
     * Switches during a drag once the offset passes the positional threshold. settledValue below
     * changes only when the movement has ended.
     */
    val currentValue: HideableBottomSheetValue
        get() = draggableState.currentValue

    val settledValue: HideableBottomSheetValue
        get() = draggableState.settledValue

    val isVisible: Boolean
        get() = currentValue != HideableBottomSheetValue.Hidden

    // Each value's anchor is the sheet's offset from its expanded position.
    fun updateAnchors(sheetHeight: Int) {
        draggableState.updateAnchors(
            DraggableAnchors {
                // Example: with a height of 800 px and a fraction of 0.25, the anchor is 800 *
                // 0.75 = 600 px below the expanded position.
                HideableBottomSheetValue.entries.forEach { value ->
                    value at sheetHeight * (1f - value.draggableSpaceFraction)
                }
            }
        )
    }

    /**
     * Before any anchors are set the offset is NaN, so the sheet is placed a full height down, out
     * of view.
     */
    fun offset(sheetHeight: Int): Int =
        draggableState.offset.let { if (it.isNaN()) sheetHeight else it.roundToInt() }

    // Waits until the sheet is measured, so that it slides in from its hidden position.
    suspend fun expand() {
        snapshotFlow { draggableState.anchors.size }.first { it > 0 }
        draggableState.animateTo(HideableBottomSheetValue.Expanded)
    }

    suspend fun hide() {
        draggableState.animateTo(HideableBottomSheetValue.Hidden)
    }
}
