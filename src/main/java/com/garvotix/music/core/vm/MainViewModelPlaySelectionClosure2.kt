/*
 * Plays a selection through the view model's playerHelper, starting at index 0, and does nothing
 * when the selection is null or empty.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.app_entities.Selection
import kotlinx.coroutines.CoroutineScope

internal class MainViewModelPlaySelectionClosure2(
    private val selection: Selection?,
    private val model: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selection?.let {
            if (it.tracks.isNotEmpty()) {
                model.playerHelper.playSelection(it, it.tracks, startFrom = 0)
            }
        }
    }
}
