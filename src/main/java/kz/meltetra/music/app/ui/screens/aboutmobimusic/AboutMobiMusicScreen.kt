/*
 * Renders a fixed, scrollable informational screen from string resources and hands user actions to
 * a view model. The public composable gets its model from viewModelFactory. It reports the screen
 * as shown once, then passes only two callbacks, back and link, to a stateless content composable.
 * The content stacks titles, subtitles and paragraphs. Three of the paragraphs go through
 * createTextWithLinks and are drawn as ClickableText, so taps inside them can reach the model's
 * openLink.
 */
package kz.meltetra.music.app.ui.screens.aboutmobimusic

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.ShortPageHeader
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.h2
import kz.meltetra.music.app.ui.screens.small
import kz.meltetra.music.app.ui.screens.smallBold
import kz.meltetra.music.app.ui.screens.createTextWithLinks
import kz.meltetra.music.app.ui.screens.viewModelFactory

@Composable
fun AboutMobiMusicScreen(model: AboutMobiMusicViewModel = viewModel(factory = viewModelFactory)) {
    // The key is a constant, so onScreenShown runs once when the screen enters composition, not on
    // every recomposition. The effect does not restart even if a different model instance is
    // passed in later.
    DisposableEffect("Screen") {
        model.onScreenShown()
        // The last expression of a DisposableEffect block must be its dispose result, so this call
        // supplies what runs when the screen leaves composition.
        AboutMobiMusicScreenAboutMobiMusicScreenInvokeInlinedOnDisposeClosure1x1(model)
    }

    // Method references keep the content free of the view model, so it can be composed with any
    // pair of callbacks.
    AboutMobiMusicScreenContent(
        backClickListener = model::onBackClicked,
        linkClickListener = model::openLink
    )
}

/**
 * Stateless layout: all behaviour comes from the two listeners, and all text comes from resources.
 */
@Composable
private fun AboutMobiMusicScreenContent(
    backClickListener: () -> Unit,
    linkClickListener: (String) -> Unit,
) {
    // SimpleScreen supplies the top and bottom spacing, and the outer column applies it so the
    // header and body sit inside that area.
    SimpleScreen { paddingTop, paddingBottom ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingTop, bottom = paddingBottom)
        ) {
            // The header sits outside the scrolling column, so it stays in place while the body
            // scrolls.
            ShortPageHeader(
                stringResource(R.string.profile_about_mobi_music),
                backClickListener
            )

            // weight(1f) gives this column all the height left below the header. verticalScroll
            // needs that bounded height. Padding comes after verticalScroll, so it is inside the
            // scrolled content and scrolls with it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = paddingCommonSize, vertical = paddingBigSize),
            ) {
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_title),
                    style = h2,
                    modifier = Modifier.fillMaxWidth(),
                    color = Configuration.colors.textPrimary,
                )
                // The first subtitle uses paddingCommonSize, but later subtitles use
                // paddingBigSize, so the gap under the block title is smaller than the gaps
                // between sections.
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_subtitle1),
                    style = smallBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingCommonSize),
                    color = Configuration.colors.textPrimary,
                )
                // The annotated text is rebuilt each composition from the resource string and the
                // link target. ClickableText then reports tap offsets within this text.
                val description1 = createTextWithLinks(
                    fullText = stringResource(R.string.about_mobi_music_block1_description1),
                    link = "https://streaming.example/"
                )
                // ClickableText takes no color parameter, so the text color is merged into a copy
                // of the small style instead.
                ClickableText(
                    text = description1,
                    style = small.copy(color = Configuration.colors.textPrimary),
                    onClick = remember(description1, linkClickListener) {
                        AboutMobiMusicScreenAboutMobiMusicScreenContentClosure1x1x1x1x1(description1, linkClickListener)
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_subtitle2),
                    style = smallBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBigSize),
                    color = Configuration.colors.textPrimary,
                )
                // This paragraph uses the same link target and the same handler pattern as the
                // first, with its own remembered handler.
                val description2 = createTextWithLinks(
                    fullText = stringResource(R.string.about_mobi_music_block1_description2),
                    link = "https://streaming.example/"
                )
                ClickableText(
                    text = description2,
                    style = small.copy(color = Configuration.colors.textPrimary),
                    onClick = remember(description2, linkClickListener) {
                        AboutMobiMusicScreenAboutMobiMusicScreenContentClosure1x1x1x2x1(description2, linkClickListener)
                    },
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_subtitle3),
                    style = smallBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBigSize),
                    color = Configuration.colors.textPrimary,
                )
                // This paragraph has no links, so a plain Text is enough, with the color passed
                // directly.
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_description3),
                    style = small,
                    modifier = Modifier.fillMaxWidth(),
                    color = Configuration.colors.textPrimary,
                )
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_subtitle4),
                    style = smallBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingBigSize),
                    color = Configuration.colors.textPrimary,
                )
                Text(
                    text = stringResource(R.string.about_mobi_music_block1_description4),
                    style = small,
                    modifier = Modifier.fillMaxWidth(),
                    color = Configuration.colors.textPrimary,
                )

                // The 40.dp top padding is larger than paddingBigSize and marks the start of the
                // second block.
                Text(
                    text = stringResource(R.string.about_mobi_music_block2_title),
                    style = h2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp),
                    color = Configuration.colors.textPrimary,
                )
                val description3 = createTextWithLinks(
                    fullText = stringResource(R.string.about_mobi_music_block2_description),
                    link = "https://streaming.example/"
                )
                // This is the only linked paragraph with its own top padding. It sits under an h2
                // title rather than a smallBold subtitle.
                ClickableText(
                    text = description3,
                    style = small.copy(color = Configuration.colors.textPrimary),
                    onClick = remember(description3, linkClickListener) {
                        AboutMobiMusicScreenAboutMobiMusicScreenContentClosure1x1x1x3x1(description3, linkClickListener)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingCommonSize)
                )
            }
        }
    }
}
