package com.garvotix.music.recommendations.data

import com.garvotix.music.core.data.legacy.entity.ShowCase

/**
 * A recommendations row's data: its showcase, when loaded.
 */
data class ShowCaseData(val showCase: ShowCase?)
