/*
 * Holds composable lambdas: the first is a lazy-list item that shows LoadingItem, and the other
 * three emit nothing.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object SearchElementsSingletons {
  val lambda1: @Composable LazyItemScope.() -> Unit = {
    LoadingItem()
  }

  val lambda2: @Composable () -> Unit = {
  }

  val lambda3: @Composable () -> Unit = {
  }

  val lambda4: @Composable () -> Unit = {
  }
}
