// Stand-in for com.github.mmin18:realtimeblurview, which no registry here serves: the view and the
// one call the app makes. It blurs nothing (that needs RenderScript and the views behind it); it
// draws its overlay colour over its bounds, transparent until setOverlayColor is called.
package com.github.mmin18.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

open class RealtimeBlurView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.TRANSPARENT }

    fun setOverlayColor(color: Int) {
        if (paint.color != color) {
            paint.color = color
            invalidate()
        }
    }

    /**
     * Draws only the overlay; the library also blurs.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
