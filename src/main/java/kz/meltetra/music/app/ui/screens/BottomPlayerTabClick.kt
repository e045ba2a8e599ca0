package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.MutableFloatState

internal class BottomPlayerTabClick(
    private val tabClicked: () -> Unit,
    private val offsetDelegate: MutableFloatState
) : () -> Unit {

    override fun invoke() {

        // Counts as a tab click only when the accumulated offset is negative
        if (offsetDelegate.floatValue < 0f) {
            tabClicked()
        }
    }
}
