package com.garvotix.music.core.standalone.fragments.auth.vm

import androidx.annotation.StringRes

/**
 * An error of the phone entry: a text resource, a message from the backend, or one that is not shown.
 */
sealed class ErrorState {
    data class ErrorId(@StringRes val errorId: Int) : ErrorState()
    data class ErrorMessage(val errorMessage: String) : ErrorState()
    /**
     * This is an error that changes the state but shows no text.
     */
    object ErrorWithoutShowing : ErrorState()
}
