/*
 * Extension that passes a TextView and its link styling arguments unchanged to
 * LinkTextViewHelper.makeLink, which does the work.
 */
package com.garvotix.music.core.util

import android.widget.TextView
import androidx.annotation.ColorInt

fun TextView.makeLink(
    template: String,
    linkText: String,
    @ColorInt linkColor: Int? = null,
    isUnderlined: Boolean = true,
    callback: () -> Unit
) {
    LinkTextViewHelper.makeLink(this, template, linkText, linkColor, isUnderlined, callback)
}
