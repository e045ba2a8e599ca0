/*
 * Holds resource ids for a bottom navigation entry's icon, selected icon and name.
 */
package kz.meltetra.music.app.ui.screens

data class BottomNavigationItem(
    val iconRes: Int,
    val selectedIconRes: Int,
    val nameRes: Int
)
