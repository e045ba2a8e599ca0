/*
 * Each invocation creates a new Compose MutableIntState starting at 0, so separate callers never
 * share one counter.
 */
package kz.meltetra.music.app.ui.bottomsheets

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object HiddenCountInitializer : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
