/*
 * Lays out a column with a peek area and, only while the given state is expanded, the content
 * below it. Vertical drags only flip that state. They never move the sheet by the dragged
 * distance.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// A sheet that always shows its peek and shows its content while expanded;
// dragging up expands it, dragging down collapses it.
@Composable
fun DraggableSheet(
    modifier: Modifier = Modifier,
    state: PlayerSheetState,
    peek: @Composable () -> Unit,
    sheetPeekHeight: Dp = Dp.Unspecified,
    content: @Composable ColumnScope.() -> Unit
) {
    // Each drag event that moves up (negative delta) expands the sheet and each one that moves
    // down collapses it. A zero delta changes nothing.
    Column(
        modifier = modifier.draggable(
            orientation = Orientation.Vertical,
            state = rememberDraggableState { delta ->
                if (delta < 0) state.expand() else if (delta > 0) state.collapse()
            }
        )
    ) {
        // With the default Dp.Unspecified, the peek area has no minimum height.
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = sheetPeekHeight)) {
            peek()
        }
        if (state.isExpanded) {
            content()
        }
    }
}
