/*
 * Context extension helpers that read a themed dimension in pixels and check screen density.
 */
package com.garvotix.music.core.util

import android.content.Context
import androidx.annotation.AttrRes

object ViewUtils {
    fun Context.dimensionFromAttribute(@AttrRes attribute: Int): Int {
        val typedArray = obtainStyledAttributes(intArrayOf(attribute))
        // Gives 0 when the theme lacks the attribute.
        val pixelSize = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
        return pixelSize
    }

    fun Context.isDensitySmallSizeScreen(): Boolean {
        return resources.configuration.densityDpi == 120
    }
}
