/*
 * Holds one composable lambda that emits nothing when invoked.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable

internal object PageHeaderElementsSingletons {
  val lambda1: @Composable () -> Unit = {
  }
}
