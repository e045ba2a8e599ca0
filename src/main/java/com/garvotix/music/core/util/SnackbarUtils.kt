/*
 * Shows a Material Snackbar whose text and background colors follow the dark-theme preference,
 * with an optional action.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SnackbarUtils : KoinComponent {
    val prefs: Prefs by inject()
    val context: Context by inject()

    @JvmStatic
    fun showSnackbarBasedOnTheme(
        view: View, text: String, duration: Int,
        actionText: String? = null, actionListener: View.OnClickListener? = null
    ) {
        val snackbar = Snackbar.make(view, text, duration)
        val snackbarView = snackbar.view

        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)

        // In the dark theme the text keeps the Snackbar's default color; only the light theme sets
        // it to black.
        if (!prefs.isDarkTheme) textView.setTextColor(Color.BLACK)
        if (!prefs.isDarkTheme)
            // Background colors are resolved with the injected Context, not the view's own
            // context.
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_standalone_color_bg_secondary))
        else snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_standalone_color_bg_secondary))

        // The action is added only when both the label and the listener are given; one without the
        // other is dropped.
        if (actionText != null && actionListener != null) snackbar.setAction(actionText, actionListener)

        snackbar.show()
    }
}
