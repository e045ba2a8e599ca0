package kz.meltetra.music.app.ui.screens.streamstab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.LoadingItem

internal object `ComposableSingletons$StreamsTabScreenKt` {
  // Loading row shown at the end of the streams list
  val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    LoadingItem()
  }
}
