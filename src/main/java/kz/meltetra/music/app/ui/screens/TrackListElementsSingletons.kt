/*
 * Keeps one lazy-list item lambda, created once, that renders LoadingItem.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object TrackListElementsSingletons {
  val lambda1: @Composable LazyItemScope.() -> Unit = {
    LoadingItem()
  }
}
