/*
 * Adds each drag delta to a shared float state, so drags of 10 and then -4 raise the offset by 6.
 * The pointer change argument is not used.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class BottomPlayerOffsetDrag(
    private val offsetDelegate: MutableFloatState
) : (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        offsetDelegate.floatValue = offsetDelegate.floatValue + dragAmount
    }
}
