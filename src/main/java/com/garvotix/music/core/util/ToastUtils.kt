package com.garvotix.music.core.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** [duration]: 0 short, 1 long, as Toast's own constants. */
    @JvmStatic
    fun showToast(context: Context, text: CharSequence?, duration: Int) {
        Toast.makeText(context, text ?: return, duration).show()
    }
}
