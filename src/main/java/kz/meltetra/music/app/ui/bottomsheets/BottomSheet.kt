/*
 * Draws a bottom sheet as a scrim plus a column holding a drag handle and the caller's content,
 * all positioned by one HideableBottomSheetState. That state links three places: effects drive it
 * from the show flag, the layout step feeds it the measured height and reads back the offset, and
 * anchoredDraggable moves it by drag. onDismiss fires after a hide settles, whatever caused it, so
 * the caller learns there of drag and scrim dismissals.
 */
package kz.meltetra.music.app.ui.bottomsheets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.colorBottomSheetContentShadow
import kz.meltetra.music.app.ui.screens.cornerRadiusCommon
import kz.meltetra.music.app.ui.screens.paddingSmallSize

// A sheet over the screen: it slides in while show is true, slides out when show turns false,
// the scrim is tapped or the sheet is dragged down, and calls onDismiss once it is hidden again.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSheet(
    show: Boolean,
    onDismiss: () -> Unit,
    backgroundColor: Color = Configuration.colors.sheetBackground,
    dragHandlerColor: Color = Configuration.colors.divider,
    dragHandlerClickListener: () -> Unit = NoOpAction,
    content: @Composable ColumnScope.() -> Unit,
) {
    val sheetState = remember { HideableBottomSheetState() }
    // Counts how many times the sheet has settled at Hidden. The first Hidden seen, at count 0, is
    // skipped, and each later one calls onDismiss. For example: Hidden at count 0 gives no call
    // and count 1; after the sheet is shown and then dragged away, Hidden at count 1 calls
    // onDismiss and gives count 2.
    val hiddenCount = remember(calculation = HiddenCountInitializer)
    val scope = rememberCoroutineScope()

    // Keyed on show, so a change cancels the running animation and starts the new one, and the
    // latest value wins. Setting show to false and tapping the scrim both end in the same
    // hideBottomSheet call.
    LaunchedEffect(show) {
        if (show) sheetState.expand() else hideBottomSheet(sheetState)
    }

    LaunchedEffect(sheetState.settledValue) {
        if (sheetState.settledValue == HideableBottomSheetValue.Hidden) {
            if (hiddenCount.intValue > 0) onDismiss()
            hiddenCount.intValue++
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The scrim exists only while the state reports the sheet as visible; tapping it hides the
        // sheet with no ripple.
        if (sheetState.isVisible) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorBottomSheetContentShadow)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { scope.launch { hideBottomSheet(sheetState) } }
            )
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .statusBarsPadding()
                .fillMaxWidth()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Anchors are recomputed from the measured height on every layout pass, so
                    // content that changes height gets fresh positions. The offset the state
                    // returns for that height sets the vertical placement.
                    sheetState.updateAnchors(placeable.height)
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, sheetState.offset(placeable.height))
                    }
                }
                .anchoredDraggable(sheetState.draggableState, Orientation.Vertical)
                .clip(RoundedCornerShape(topStart = cornerRadiusCommon, topEnd = cornerRadiusCommon))
                .background(backgroundColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = BottomSheetContentRootAction,
                )
                .navigationBarsPadding()
        ) {
            // A full-width tap area with vertical padding around the 32 by 4 dp bar, which gives a
            // larger target than the bar itself.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = dragHandlerClickListener)
                    .padding(vertical = paddingSmallSize),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(width = 32.dp, height = 4.dp)
                        .clip(CircleShape)
                        .background(dragHandlerColor)
                )
            }
            content()
        }
    }
}
