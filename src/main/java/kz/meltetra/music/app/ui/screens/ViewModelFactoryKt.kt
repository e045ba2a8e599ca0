/*
 * Exposes a property that constructs a new ViewModelFactory on every read.
 */
package kz.meltetra.music.app.ui.screens

@Suppress("ktlint:standard:function-naming")
val viewModelFactory: ViewModelFactory
    get() = ViewModelFactory()
