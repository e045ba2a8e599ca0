/*
 * Keeps one observable flag for the player sheet that only expand and collapse can change, so
 * composables that read it recompose on each change.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

// Whether the draggable player sheet shows only its peek or its whole content.
class PlayerSheetState(initialExpanded: Boolean = false) {
    var isExpanded by mutableStateOf(initialExpanded)
        private set

    fun expand() {
        isExpanded = true
    }

    fun collapse() {
        isExpanded = false
    }
}

/**
 * initialExpanded is read only on first composition. Later recompositions get back the same
 * remembered state.
 */
@Composable
fun rememberPlayerSheetState(initialExpanded: Boolean = false): PlayerSheetState =
    remember { PlayerSheetState(initialExpanded) }
