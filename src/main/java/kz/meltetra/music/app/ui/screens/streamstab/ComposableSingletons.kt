package kz.meltetra.music.app.ui.screens.streamstab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import kz.meltetra.music.app.ui.screens.LoadingItem

internal object `ComposableSingletons$StreamsTabScreenKt` {
  // Loading row shown at the end of the streams list
  @Suppress("UNCHECKED_CAST")
  val `lambda-1`: @Composable LazyItemScope.() -> Unit =
      composableLambdaInstance(-82591770, false, @Composable { _: LazyItemScope ->
    LoadingItem()
  }) as @Composable LazyItemScope.() -> Unit
}
