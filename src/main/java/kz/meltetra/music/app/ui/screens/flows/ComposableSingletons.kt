package kz.meltetra.music.app.ui.screens.flows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kz.meltetra.music.app.ui.screens.LoadingItem

/** LazyColumn item lambda produced by `item { }` in FlowsScreen. */
internal object `ComposableSingletons$FlowsScreenKt` {

    // Content of the loading row item.
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        LoadingItem()
    }
}
