package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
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
            onClick = closeListener
        )

        Text(title,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = paddingCommonSize,
                    end = if (searchClickListener == null) 0.dp else paddingCommonSize)
                .padding(horizontal = 0.dp, vertical = paddingCommonSize),
            color = Configuration.colors.textPrimary,
            style = TextStyle(
                fontSize = R.dimen.select_header_text.spFromDimens(),
                fontWeight = FontWeight.Normal,
                fontFamily = robotoFamily
            )
        )
        //endregion

        //region # Иконки
        //region ## Иконка поиска
        if (searchClickListener != null) BaseBigIcon(R.drawable.ic_search, onClick = searchClickListener)
        //endregion
        //endregion
    }
}

@Composable
fun WideScrollablePageTitle(title: String, titleAlpha: Float = 1f, bottomPadding: Dp = 18.dp) {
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
            BaseBigIcon(backIcon,
                Modifier.padding(start = paddingExtraSmallSize),
                onClick = backClickListener)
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
            fontSize = R.dimen.select_header_text.spFromDimens(),
            fontWeight = FontWeight.Normal,
            fontFamily = robotoFamily
        )
        )
        //endregion

        buttonsContent()
    }
}
