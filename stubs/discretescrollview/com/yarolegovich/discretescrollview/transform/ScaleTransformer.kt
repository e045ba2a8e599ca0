// Stand-in for com.yarolegovich:discrete-scrollview (not served here): scales each item between
// maxScale at the centre and minScale one item width away or more, around its pivot.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

class ScaleTransformer private constructor(
    private val maxScale: Float,
    private val minScale: Float,
    private val pivotX: Pivot.X,
    private val pivotY: Pivot.Y,
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = when (pivotX) {
            Pivot.X.CENTER -> item.width / 2f
        }
        item.pivotY = when (pivotY) {
            Pivot.Y.CENTER -> item.height / 2f
        }
        val closeness = 1f - abs(position).coerceAtMost(1f)
        val scale = minScale + (maxScale - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var maxScale = 1f
        private var minScale = 1f
        private var pivotX = Pivot.X.CENTER
        private var pivotY = Pivot.Y.CENTER

        fun setMaxScale(scale: Float): Builder = apply { maxScale = scale }

        fun setMinScale(scale: Float): Builder = apply { minScale = scale }

        fun setPivotX(pivot: Pivot.X): Builder = apply { pivotX = pivot }

        fun setPivotY(pivot: Pivot.Y): Builder = apply { pivotY = pivot }

        fun build(): ScaleTransformer = ScaleTransformer(maxScale, minScale, pivotX, pivotY)
    }
}
