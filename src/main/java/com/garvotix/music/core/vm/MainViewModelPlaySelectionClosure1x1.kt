/*
 * Takes an emitted Selection, cancels the given scope's job and passes it to playSelection; null
 * emissions are ignored and leave the job running.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.app_entities.Selection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job

internal class MainViewModelPlaySelectionClosure1x1(
    private val scope: CoroutineScope,
    private val model: MainViewModel,
) : FlowCollector<Selection?> {
    override suspend fun emit(value: Selection?) {
        value?.let {
            scope.coroutineContext.job.cancel()
            model.playSelection(it)
        }
    }
}
