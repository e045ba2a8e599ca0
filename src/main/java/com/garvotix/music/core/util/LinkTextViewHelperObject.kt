package com.garvotix.music.core.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/** Makes a part of a TextView's text a clickable link. */
object LinkTextViewHelper {

    /** The part [textToBeReplaced] of a template, shown in [color], that calls [onClick]. */
    class Substitution(
        val textToBeReplaced: String,
        @ColorInt val color: Int? = null,
        val onClick: () -> Unit,
    )

    /**
     * Shows [template] with [linkText] as a link: where the template holds [linkText], that place;
     * else [linkText] follows the template. An empty [linkText] makes the whole text the link.
     */
    fun makeLink(
        textView: TextView,
        template: String,
        linkText: String = "",
        @ColorInt linkColor: Int? = null,
        isUnderlined: Boolean = true,
        callback: () -> Unit,
    ) {
        val text = when {
            linkText.isEmpty() -> template
            template.contains(linkText) -> template
            else -> listOf(template, linkText).filter { it.isNotEmpty() }.joinToString(" ")
        }
        val start = if (linkText.isEmpty()) 0 else text.lastIndexOf(linkText)
        val end = if (linkText.isEmpty()) text.length else start + linkText.length
        setLink(textView, text, start, end, linkColor, isUnderlined, callback)
    }

    /** [firstPartOfString] followed by the link [linkablePart]. */
    fun makeLink(textView: TextView, firstPartOfString: String, linkablePart: String, linkClick: () -> Unit) =
        makeLink(textView, firstPartOfString, linkablePart, null, true, linkClick)

    /** [first] followed by the link [second]. */
    fun makeLink(context: Context, textView: TextView, first: String, second: String, onClick: () -> Unit) =
        makeLink(textView, first, second, null, true, onClick)

    /** [text] with the substitution's text as the link. */
    fun makeLink(target: TextView, text: String, substitution: Substitution) =
        makeLink(target, text, substitution.textToBeReplaced, substitution.color, true, substitution.onClick)

    private fun setLink(
        textView: TextView,
        text: String,
        start: Int,
        end: Int,
        @ColorInt linkColor: Int?,
        isUnderlined: Boolean,
        callback: () -> Unit,
    ) {
        val spannable = SpannableString(text)
        if (start in 0 until end && end <= text.length) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = callback()

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    linkColor?.let { ds.color = it }
                    ds.isUnderlineText = isUnderlined
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
