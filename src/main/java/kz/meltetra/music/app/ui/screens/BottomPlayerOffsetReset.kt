/*
 * Sets the shared float state back to 0 on each call and ignores the given Offset. It undoes the
 * drag total when it holds the same state.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

internal class BottomPlayerOffsetReset(
    private val offsetDelegate: MutableFloatState
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        offsetDelegate.floatValue = 0f
    }
}
