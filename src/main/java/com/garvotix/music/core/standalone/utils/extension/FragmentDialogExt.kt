package com.garvotix.music.core.standalone.utils.extension

import androidx.fragment.app.Fragment
import com.garvotix.music.R

/**
 * The error dialog in the form the bonus screens call it: a message, a first action with its button,
 * an optional second action with its button, and what to do when it is dismissed.
 */
fun Fragment.showDialog(
    title: String? = getString(R.string.error_loading_data_title),
    message: CharSequence? = getString(R.string.error_loading_data_subtitle),
    action1: (() -> Unit)?,
    action1BtnText: String? = getString(R.string.label_load_error_retry),
    action2: (() -> Unit)? = null,
    action2BtnText: String? = getString(R.string.report_an_error),
    onDismiss: (() -> Unit)? = null
) {
    if (action2 != null) {
        showDialog(title, message, action1BtnText, action2BtnText, onDismiss, onSecondButtonClick = action2, onFirstButtonClick = action1)
    } else {
        showDialog(title, message, action1BtnText, action2BtnText, onDismiss, onFirstButtonClick = action1)
    }
}
