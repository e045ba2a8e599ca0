/*
 * Handles the play button of a selection card with the injected PlayerController. When the current
 * list is this selection and the player isn't idle, it toggles between pause and play; otherwise
 * it asks the holder's navigation to play the selection by id.
 */
package com.garvotix.music.core.holder

import android.view.View
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The play button of a selection card: pauses/resumes when this selection is the one playing, else plays it.
 */
class PlayButtonClickListener(
    private val selection: Selection,
    private val holder: SelectionCarouselItemHolder
) : View.OnClickListener, KoinComponent {

    private val playerController: PlayerController by inject()

    override fun onClick(v: View) {
        val listInfo = playerController.orderController.currentListInfo().value
        // A null listInfo makes the type check false, so the id is read only for a list that
        // exists.
        val isCurrent = listInfo?.type == ListInfo.Type.SELECTION && listInfo.id == selection.id
        if (isCurrent && playerController.playerState.value != PlayerState.IDLE) {
            if (playerController.playerState.value == PlayerState.PLAYING) playerController.pause() else playerController.play()
        } else {
            holder.navigation.playSelection(selection.id)
        }
    }
}
