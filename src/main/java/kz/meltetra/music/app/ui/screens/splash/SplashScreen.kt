/*
 * Shows the splash screen and ties its time in composition to SplashViewModel, which is obtained
 * through the shared viewModelFactory by default. On entering composition the model is told the
 * screen is shown, and on leaving it is told the screen is disposed. The visible content is a
 * full-screen gradient with a centered image.
 */
package kz.meltetra.music.app.ui.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.colorSplashBackgroundEnd
import kz.meltetra.music.app.ui.screens.colorSplashBackgroundStart
import kz.meltetra.music.app.ui.screens.viewModelFactory

/**
 * Компонент отображения экрана сплэш.
 *
 * @param model ViewModel экрана.
 */
@Composable
fun SplashScreen(
  model: SplashViewModel = viewModel(factory = viewModelFactory),
) {
  // With a constant key the effect does not restart on recomposition. It runs once each time the
  // screen enters composition and disposes once when it leaves.
  DisposableEffect(key1 = "Screen") {
    model.onScreenShown()

    onDispose(onDisposeEffect = model::onScreenDisposed)
  }

  SplashScreenContent()
}

/**
 * Компонент для контента экрана сплэш.
 */
@Composable
private fun SplashScreenContent() {
  // The gradient goes from the start colour at stop 0 to the end colour at stop 1. With no start
  // or end offsets given, it spans the whole box.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(
        brush = Brush.linearGradient(
          colorStops = arrayOf(
            0.0f to colorSplashBackgroundStart,
            1.0f to colorSplashBackgroundEnd,
          ),
        ),
      ),
    contentAlignment = Alignment.Center,
  ) {
    // An empty description leaves the image without accessibility text.
    Image(
      painter = painterResource(id = R.drawable.img_splash),
      contentDescription = "",
    )
  }
}
