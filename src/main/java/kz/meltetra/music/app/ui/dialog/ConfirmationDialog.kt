/*
 * Shows a modal confirmation dialog with a title, a message and two text buttons aligned to the
 * right end, and forwards taps to the caller's callbacks. The Dialog does not hide itself, so the
 * caller must stop composing this function after either callback runs.
 */
package kz.meltetra.music.app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.label
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingSemiSmallSize
import kz.meltetra.music.app.ui.screens.paddingSmallSize

@Composable
fun ConfirmationDialog(
    dialogTitle: String,
    dialogText: String,
    dismissButton: String,
    confirmButton: String,
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
) {
    // onDismissRequest runs on a back press or a tap outside the dialog, and the dismiss button
    // below uses the same callback, so every way of cancelling reaches the caller through one
    // path.
    Dialog(onDismissRequest = onDismissRequest) {
        // clip comes before background so the fill gets the rounded corners, and padding comes
        // after background so the spacing sits inside the coloured area. There is no bottom
        // padding because the 80dp button row supplies the space below.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(28.dp))
                .background(color = Configuration.colors.sheetBackground)
                .padding(horizontal = paddingBigSize)
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = dialogTitle,
                modifier = Modifier.fillMaxWidth(),
                color = Configuration.colors.textPrimary,
                style = h3,
            )

            Text(
                text = dialogText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = paddingCommonSize, bottom = paddingBigSize),
                color = Configuration.colors.textPrimary,
                style = base,
            )

            // The buttons are 48dp tall and centred in an 80dp row, which leaves 16dp above and
            // below them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clickable is applied after padding, so only the area inside the horizontal
                // padding responds to taps.
                Text(
                    text = dismissButton,
                    modifier = Modifier
                        .height(48.dp)
                        .padding(horizontal = paddingSemiSmallSize)
                        .clickable(onClick = onDismissRequest),
                    color = Configuration.colors.textPrimary,
                    style = label,
                    textAlign = TextAlign.Center
                )
                // The two padding calls add up, so the gap from the dismiss button is
                // paddingSmallSize plus paddingSemiSmallSize. Listed second, this button sits at
                // the far right end.
                Text(
                    text = confirmButton,
                    modifier = Modifier
                        .height(48.dp)
                        .padding(start = paddingSmallSize)
                        .padding(horizontal = paddingSemiSmallSize)
                        .clickable(onClick = onConfirmation),
                    color = Configuration.colors.textPrimary,
                    style = label,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
