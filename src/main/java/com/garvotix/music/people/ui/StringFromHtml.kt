package com.garvotix.music.people.ui

import android.content.Context
import androidx.core.text.HtmlCompat

/** The plain text of an HTML description ([context] for the callers' form; the text needs no resources). */
@Suppress("UNUSED_PARAMETER")
internal fun stringFromHtml(context: Context, html: String): String =
    HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
