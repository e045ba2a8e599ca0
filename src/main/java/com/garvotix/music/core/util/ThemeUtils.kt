package com.garvotix.music.core.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Colours and drawables named by theme attributes. */
class ThemeUtils {

    /** The colour that [attr] names in [context]'s theme (a colour reference is resolved). */
    fun getColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return Color.TRANSPARENT
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The drawable resource that [attr] names in [context]'s theme (0 when none). */
    @DrawableRes
    fun getDrawable(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }
}
