/*
 * Exposes a LiveData as Compose State that updates on every emission, even when the same list
 * object is posted again. Observation is tied to the current lifecycle owner and is removed on
 * disposal.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <T> LiveData<T>.observeListAsState(): State<T?> {
    // Falls back to the LiveData's current value, which may be null.
    return observeListAsState(value)
}

@Composable
fun <R, T : R> LiveData<T>.observeListAsState(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Never-equal policy so that a re-posted (mutated) list still triggers recomposition
    val state = remember {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as R else initial, neverEqualPolicy())
    }
    // Keyed on the source and owner, so changing either removes the old observer and registers a
    // new one.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<R> { state.value = it }
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
