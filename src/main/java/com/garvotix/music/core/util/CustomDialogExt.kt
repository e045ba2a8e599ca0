package com.garvotix.music.core.util

import android.content.Context

/**
 * The custom dialog in the form the settings screen calls it: a [superText] above the [preTextText],
 * a negative button that only closes it, and a positive one.
 */
fun showCustomDialog(
    context: Context,
    preTextText: String?,
    superText: String? = null,
    textNegativeButton: String?,
    textPositiveButton: String?,
    onPositiveButtonClick: () -> Unit
) = showCustomDialog(
    context,
    title = superText,
    text = preTextText,
    btnPositive = textPositiveButton,
    btnNegative = textNegativeButton,
    btnPositiveClickListener = onPositiveButtonClick
)
