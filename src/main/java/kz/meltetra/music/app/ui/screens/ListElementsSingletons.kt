/*
 * Holds two composable lambdas that emit nothing when invoked.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

internal object ListElementsSingletons {
  val lambda1: @Composable () -> Unit = {
  }

  val lambda2: @Composable () -> Unit = {
  }
}
