package com.garvotix.music.core.holder

import android.view.ViewGroup

/**
 * A large track row on a page of a horizontal carousel.
 */
class TrackLargeInCarouselHolder(
    parent: ViewGroup,
    callback: BaseTrackHolder.Callback?,
    coverWidth: Int,
    coverHeight: Int
) : TrackLargeHolder(parent, callback, coverWidth, coverHeight)
