package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Shown while the genre image is loading
internal val ListElementsGenreItemClosure2x1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
    { GenreItemImagePlaceholder() }
