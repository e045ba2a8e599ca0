/*
 * Holds default hideable-sheet drag thresholds and a default spring animation spec.
 */
package kz.meltetra.music.app.ui.bottomsheets

import android.content.res.Resources
import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object HideableBottomSheetDefaults {
    /**
     * Takes 20 percent of the distance, e.g. 500 px gives 100 px.
     */
    val positionalThreshold: (Float) -> Float = { distance: Float -> distance * 0.2f }
    val velocityThreshold: () -> Float = { 125.dp.toPixel }
    val animationSpec: SpringSpec<Float> = SpringSpec()
}

/**
 * Uses system display density, e.g. 125dp at density 2.0 gives 250 px.
 */
private val Dp.toPixel: Float
    get() = value * Resources.getSystem().displayMetrics.density
