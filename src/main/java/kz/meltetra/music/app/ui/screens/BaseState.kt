/*
 * Abstract state base bound to one BaseViewModel, whose onScreenShown does nothing unless a
 * subclass overrides it.
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.app.ui.BaseViewModel

abstract class BaseState(private val model: BaseViewModel) {

    open fun onScreenShown() {}

}
