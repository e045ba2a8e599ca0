package com.garvotix.music.core.standalone.utils.extension

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour that theme attribute [attr] names. */
@ColorInt
fun Context.getAttrColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return Color.TRANSPARENT
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
@JvmName("getAttrColorOf")
fun getAttrColor(context: Context, @AttrRes attr: Int): Int = context.getAttrColor(attr)

/** Focuses [view] and shows the soft keyboard for it. */
fun Fragment.showKeyboard(view: View) {
    view.requestFocus()
    view.post {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Hides the soft keyboard that [view] holds. */
fun Fragment.hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/** Hides the soft keyboard of the fragment's window. */
fun Fragment.hideKeyboard() {
    val view = activity?.currentFocus ?: view ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}
