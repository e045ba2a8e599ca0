package kz.meltetra.music.app.ui.screens.flows

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import kz.meltetra.music.app.ui.screens.LoadingItem

/** LazyColumn item lambda produced by `item { }` in FlowsScreen. */
internal object `ComposableSingletons$FlowsScreenKt` {

    // Content of the loading row item.
    @Suppress("UNCHECKED_CAST")
    val lambda_1: @Composable LazyItemScope.() -> Unit =
        composableLambdaInstance(1030498448, false, @Composable { _: LazyItemScope ->
            LoadingItem()
        }) as @Composable LazyItemScope.() -> Unit
}
