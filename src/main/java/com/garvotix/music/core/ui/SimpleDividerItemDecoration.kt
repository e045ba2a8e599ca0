/*
 * Resolves a divider drawable from the theme once, then draws it below each attached child except
 * the last, across the list's width inside its padding.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R

/**
 * Draws the theme's list divider (attr list_divider) under every row but the last.
 */
class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = TypedValue().let { value ->
        if (context.theme.resolveAttribute(R.attr.list_divider, value, true) && value.resourceId != 0)
            ContextCompat.getDrawable(context, value.resourceId)
        else
            null
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Drawables with no intrinsic size report -1, so the height is raised to at least 1 pixel.
        val height = divider.intrinsicHeight.coerceAtLeast(1)

        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts below the child's bottom margin: bottom 200, margin 8 and height 2
            // draw the rows from 208 to 210.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + height)
            divider.draw(c)
        }
    }
}
