/*
 * Base view model that tracks whether its screen is resumed. onScreenDisposed calls onPause only
 * while the screen is still resumed, so any cleanup in an overridden onPause runs at most once per
 * resume.
 */
package kz.meltetra.music.app.ui

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    private var isResumed: Boolean = false

    protected fun isResumed(): Boolean = isResumed

    protected fun setResumed(isResumed: Boolean) {
        this.isResumed = isResumed
    }

    open fun onScreenShown() {}

    /**
     * A screen can be disposed while it is still resumed, and this check makes sure pause handling
     * still happens in that case.
     */
    open fun onScreenDisposed() {
        if (isResumed) onPause()
    }

    open fun onResume() {
        isResumed = true
    }

    open fun onPause() {
        isResumed = false
    }
}
