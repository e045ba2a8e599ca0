package com.garvotix.music.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import com.garvotix.music.R

object StringUtil {

    /** The price with its thousands apart: 15000 -> "15 000". */
    @JvmStatic
    fun getPriceWithSpace(price: Int): String =
        price.toString().reversed().chunked(3).joinToString(" ").reversed()

    /** "N days", in the app's language. */
    @JvmStatic
    fun daysToString(context: Context, days: Int): String =
        context.resources.getQuantityString(R.plurals.days_with_number_garvotix, days, days)

    /** Each line of [text] as an item of a bulleted list. */
    @JvmStatic
    fun convertToBulletList(text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        text.lines().filter { it.isNotBlank() }.forEachIndexed { index, line ->
            if (index > 0) builder.append("\n")
            val start = builder.length
            builder.append(line.trim())
            builder.setSpan(BulletSpan(BULLET_GAP_PX), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    private const val BULLET_GAP_PX = 16
}
