package com.garvotix.music.core.holder

import android.view.View
import com.garvotix.music.core.data.legacy.entity.Selection

/**
 * A click on a selection card opens the selection.
 */
class ItemClickListener(
    private val selection: Selection,
    private val holder: SelectionCarouselItemHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.navigation.showSelection(selection.id)
    }
}
