/*
 * Compose building blocks for page headers: a select header with a close icon and optional search
 * icon, a large title that can be faded, a fixed-height short header with an optional back icon
 * and trailing buttons, and a sub header with a shuffle pill and a "more" icon. Each optional
 * click listener also decides whether its icon is drawn at all, so passing null removes the
 * control from the layout. The two calculateTitleAlpha overloads turn a lazy list's scroll
 * position into a 0..1 value of the kind the titleAlpha parameters accept.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kz.meltetra.music.app.R

/**
 * Select page header: close icon, title and an optional search icon
 */
@Composable
fun SelectPageHeader(title: String, closeListener: ()->Unit, searchClickListener: (()->Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //region # Крестик и заголовок
        CloseIcon(
            closeListener = closeListener
        )

        // weight(1f) makes the title take all width left over after the icons, so a search icon
        // sits at the right edge; the end padding is dropped when there is no search icon, which
        // avoids an empty gap at the end of the row.
        Text(title,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = paddingCommonSize,
                    end = if (searchClickListener == null) 0.dp else paddingCommonSize)
                .padding(horizontal = 0.dp, vertical = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            style = TextStyle(
                fontSize = spFromDimens(R.dimen.select_header_text),
                fontWeight = FontWeight.Normal,
                fontFamily = RobotoFamily
            )
        )
        //endregion

        //region # Иконки
        //region ## Иконка поиска
        if (searchClickListener != null) BaseBigIcon(R.drawable.ic_search, clickListener = searchClickListener)
        //endregion
        //endregion
    }
}

/**
 * Large h0 page title whose opacity the caller sets through titleAlpha, while the title still
 * keeps its space in the layout.
 */
@Composable
fun WideScrollablePageTitle(title: String, titleAlpha: Float = 1f, bottomPadding: Dp = 18.dp) {
    // The two padding calls stack: bottomPadding is outside paddingCommonSize, so the space below
    // the text is bottomPadding plus paddingCommonSize, for example 18dp plus paddingCommonSize
    // with the defaults.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = bottomPadding)
        .padding(paddingCommonSize)
        .alpha(titleAlpha)

    Text(title,
        modifier = modifier,
        color = Configuration.colors.textPrimary,
        style = h0
    )
}

@Composable
fun ShortPageHeader(title: String? = null, backClickListener: (()->Unit)? = null,
        backIcon: Int = R.drawable.ic_back,
                    titleAlpha: Float = 1f,
                    backgroundColor: Color = colorTransparent,
                    topPadding: Dp = 0.dp,
        buttonsContent: @Composable () -> Unit = {}) {
    // The background comes before the top padding, so the color also fills the topPadding area;
    // height(56.dp) comes after that padding, so the row's total height is 56dp plus topPadding.
    Row(
        modifier = Modifier
            .background(color = backgroundColor)
            .padding(top = topPadding)
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //region # Иконка
        if (backClickListener != null) {
            // Without a back listener no icon is drawn, and the title below then starts at
            // paddingCommonSize instead of 20dp; a null title becomes an empty string, so the
            // weighted text still pushes buttonsContent to the right end.
            BaseBigIcon(backIcon,
                Modifier.padding(start = paddingExtraSmallSize),
                clickListener = backClickListener)
        }
        //endregion

        //region Текст
        Text(title ?: "",
        modifier = Modifier
            .padding(start = if (backClickListener == null) paddingCommonSize else 20.dp,
                end = paddingCommonSize)
            .weight(1f)
            .alpha(titleAlpha),
        color = Configuration.colors.textPrimary,
        style = TextStyle(
            fontSize = spFromDimens(R.dimen.select_header_text),
            fontWeight = FontWeight.Normal,
            fontFamily = RobotoFamily
        )
        )
        //endregion

        buttonsContent()
    }
}

/**
 * Sub header of the details pages: shuffle button and the more icon
 */
@Composable
fun PageSubHeader(
    shuffleClickListener: (() -> Unit)? = null,
    moreClickListener: (() -> Unit)? = null,
    moreIcon: Int = R.drawable.ic_more
) {
    // The weighted Spacer keeps the "more" icon at the right edge whether or not the shuffle pill
    // is shown.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = paddingCommonSize, end = paddingExtraSmallSize)
            .padding(vertical = paddingSmallSize),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //region # Кнопка перемешивания
        if (shuffleClickListener != null) {
            // clip comes before background and clickable, so both the fill and the touch ripple
            // follow the rounded shape; the horizontal padding comes last, so it sits inside the
            // clickable area.
            Row(
                modifier = Modifier
                    .height(bigButtonHeight)
                    .clip(RoundedCornerShape(bigButtonCornerRadius))
                    .background(Configuration.colors.accent)
                    .clickable(onClick = shuffleClickListener)
                    .padding(horizontal = paddingBigSize),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null because the text next to the icon carries the label.
                Icon(
                    painter = painterResource(R.drawable.ic_shuffle),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Configuration.colors.textButton
                )
                Text(
                    stringResource(R.string.shuffle),
                    modifier = Modifier.padding(start = paddingSmallSize),
                    color = Configuration.colors.textButton,
                    style = label
                )
            }
        }
        //endregion

        Spacer(modifier = Modifier.weight(1f))

        //region # Иконка "ещё"
        if (moreClickListener != null) {
            BaseBigIcon(moreIcon, clickListener = moreClickListener)
        }
        //endregion
    }
}

/**
 * Alpha of the short header title: 0 while the page top is on screen, 1 once it has scrolled away
 */
@Composable
fun calculateTitleAlpha(listState: LazyListState): Float =
    if (listState.firstVisibleItemIndex > 0) {
        // Once the list's first item has scrolled off, its offset is no longer reported, so the
        // title is fully opaque from here on.
        1f
    } else {
        // Still on item 0, so its scroll offset in pixels decides how far the fade has gone.
        calculateTitleAlpha(listState.firstVisibleItemScrollOffset)
    }

/**
 * Fades linearly over a distance of toolbarHeight converted to pixels with the current density;
 * with toolbarHeight at 56dp on a density-2 screen that distance is 112px, so an offset of 56
 * gives 0.5, and any offset of 112 or more is clamped to 1.
 */
@Composable
fun calculateTitleAlpha(scrollOffset: Int): Float {
    val fadeDistance = with(LocalDensity.current) { toolbarHeight.toPx() }
    return (scrollOffset / fadeDistance).coerceIn(0f, 1f)
}
