package kz.meltetra.music.app.ui.screens.streamstab

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kz.meltetra.music.app.ui.screens.LoadingItem

internal object `ComposableSingletons$StreamsTabScreenKt` {
  // Loading row shown at the end of the streams list
  @Suppress("UNCHECKED_CAST")
  val `lambda-1`: @[ExtensionFunctionType] Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-82591770, false) { _: LazyItemScope, composer: Composer, changed: Int ->
    if (changed and 0x51 != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-82591770, changed, -1,
            "kz.meltetra.music.app.ui.screens.streamstab.ComposableSingletons\$StreamsTabScreenKt.lambda-1.<anonymous> (StreamsTabScreen.kt:122)")
      }
      LoadingItem(composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function3<LazyItemScope, Composer, Int, Unit>
}
