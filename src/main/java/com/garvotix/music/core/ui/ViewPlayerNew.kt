package com.garvotix.music.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garvotix.music.databinding.ViewPlayerNewBinding

/**
 * The player panel of the main screen (R.id.player_view): the view_player_new layout.
 * The screens above it read its visibility to leave room for it.
 */
class ViewPlayerNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewPlayerNewBinding = ViewPlayerNewBinding.inflate(LayoutInflater.from(context), this, true)
}
