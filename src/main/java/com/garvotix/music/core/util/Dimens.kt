package com.garvotix.music.core.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/** dp to px, and attribute values of the current theme. */
object Dimens {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = dpToPx(context, dp)

    /** dp to px by the system's display metrics, where no context is at hand. */
    @JvmStatic
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).roundToInt()

    /** The value of theme attribute [attr], or null when the theme lacks it. */
    @JvmStatic
    fun getAttrValue(context: Context, attr: Int, resolveRefs: Boolean): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, resolveRefs)) value else null
    }
}
