package kz.meltetra.music.app.ui.bottomsheets

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp

object HideableBottomSheetDefaults {
    val positionalThreshold: (Float) -> Float = { distance: Float -> distance * 0.2f }
    val velocityThreshold: () -> Float = { 125.dp.toPixel }
    val animationSpec: SpringSpec<Float> = SpringSpec()
}
