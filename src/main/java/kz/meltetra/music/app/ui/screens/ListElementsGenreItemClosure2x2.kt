package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Shown when the genre image failed to load
internal val ListElementsGenreItemClosure2x2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
    { GenreItemImagePlaceholder() }
