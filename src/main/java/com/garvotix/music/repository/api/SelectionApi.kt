/*
 * Declares a suspending contract for loading one selection by integer id.
 */
package com.garvotix.music.repository.api

interface SelectionApi {
    /**
     * Returns nothing, so it can only be called from a coroutine.
     */
    suspend fun loadSelectionById(selectionId: Int)
}
