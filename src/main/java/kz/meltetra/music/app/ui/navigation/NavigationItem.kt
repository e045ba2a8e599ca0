/*
 * Pairs a navigation type with an untyped payload that is null unless given.
 */
package kz.meltetra.music.app.ui.navigation

data class NavigationItem(val type: NavigationType, val data: Any? = null)
