/*
 * Adds a modifier that draws a thin line along the bottom edge, under the content.
 */
package kz.meltetra.music.app.ui.screens

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

fun Modifier.underlinedBackground(color: Color) = then(object : DrawModifier {
    override fun ContentDrawScope.draw() {
        // The stroke width is in pixels. The line is inset by this width, so a height of 40 draws
        // the line at y=39.
        val width = 1f
        drawLine(
            color = color,
            start = Offset(0f, size.height - width),
            end = Offset(size.width - width, size.height - width),
            strokeWidth = width
        )
        // Runs after the line is drawn, so the content paints over it.
        drawContent()
    }
})
