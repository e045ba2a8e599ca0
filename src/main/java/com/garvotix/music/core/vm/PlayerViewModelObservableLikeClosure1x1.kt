/*
 * Flow collector posting each emitted like state to the model's _isLike, which accepts emission
 * from background threads.
 */
package com.garvotix.music.core.vm

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerViewModelObservableLikeClosure1x1(
    private val model: PlayerViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._isLike.postValue(value)
    }
}
