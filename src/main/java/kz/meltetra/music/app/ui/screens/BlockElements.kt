/*
 * Renders a full-width section made of a header row followed by caller-supplied content. When
 * hasMore is true, the header also shows a right-aligned, accent-colored label that calls
 * onMoreClickListener on click. The label text defaults to a string resource. Header spacing,
 * colors and text sizes come from shared theme values.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import kz.meltetra.music.app.R

/**
 * The moreButtonLabel default is resolved with stringResource while composing, so callers that
 * pass their own label skip that lookup.
 */
@Composable
fun CommonBlock(
    title: String,
    hasMore: Boolean,
    moreButtonLabel: String = stringResource(R.string.watch_all),
    onMoreClickListener: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top padding separates the block from whatever sits above it. The horizontal padding
        // applies only to this header, not to content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingBigSize)
                .padding(horizontal = paddingCommonSize),
            contentAlignment = Alignment.TopStart
        ) {
            // The title is aligned to BottomStart and the label to BottomEnd, so both sit on the
            // header's bottom edge even when their font sizes differ.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.BottomStart),
                color = Configuration.colors.textPrimary,
                style = h1
            )
            // When hasMore is false, no label is drawn and onMoreClickListener can never fire.
            if (hasMore) {
                Text(
                    text = moreButtonLabel,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable { onMoreClickListener() },
                    color = Configuration.colors.accent,
                    style = TextStyle(
                        fontSize = spFromDimens(R.dimen.text_small),
                        fontWeight = FontWeight.Medium,
                        fontFamily = RobotoFamily
                    )
                )
            }
        }
        // content is placed directly under the header with no padding of its own, so it spans the
        // full width.
        content()
    }
}
