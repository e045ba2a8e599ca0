package com.garvotix.music.core.holder

import android.view.ViewGroup

/**
 * A large track row in a vertical list.
 */
class TrackLargeInListHolder(
    parent: ViewGroup,
    callback: BaseTrackHolder.Callback?,
    coverWidth: Int,
    coverHeight: Int
) : TrackLargeHolder(parent, callback, coverWidth, coverHeight)
