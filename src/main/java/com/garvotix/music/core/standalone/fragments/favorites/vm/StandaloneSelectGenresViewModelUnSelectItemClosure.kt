/*
 * Runs as a coroutine body when a genre is unselected, acting only on the view model's player and
 * timer and ignoring the scope it is given.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import android.net.Uri
import com.garvotix.music.core.standalone.utils.enums.PlayingState
import com.garvotix.music.entity.favoritesEntities.GenresEntity
import kotlinx.coroutines.CoroutineScope

// Stops the preview of a genre that is being unselected.
internal class StandaloneSelectGenresViewModelUnSelectItemClosure(
    private val isAnimatingItem: Boolean,
    private val model: StandaloneSelectGenresViewModel,
    private val genres: GenresEntity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (isAnimatingItem) model.player.statePlaying = PlayingState.STOP
        // The timer finishes only when the sample now previewing belongs to this genre, so
        // unselecting another genre leaves that preview running.
        if (model.player.isPreviewPlaying(Uri.parse(genres.sampleSoundUrl))) model._timer.onFinish()
    }
}
