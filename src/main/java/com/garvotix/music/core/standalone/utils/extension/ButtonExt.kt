/*
 * Button wrappers around the progress-button library's show and hide extensions.
 */
package com.garvotix.music.core.standalone.utils.extension

import android.graphics.Color
import android.widget.Button
import android.widget.TextView

import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

/**
 * The cast makes the call resolve to the library's TextView extension; without it, the call would
 * pick this Button extension and recurse.
 */
fun Button.hideProgress(text: String = this.text.toString()) {
    (this as TextView).hideProgress(text)
}

fun Button.showProgress(text: String = this.text.toString(), color: Int = Color.WHITE) {
    showProgress {
        buttonText = text
        progressColor = color
        gravity = 0
    }
}
