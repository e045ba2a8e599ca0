/*
 * Lists the sheet kinds a SheetItem can name: the player, language and theme sheets, and five
 * menus.
 */
package kz.meltetra.music.app.ui.navigation

enum class SheetType {
    PLAYER,
    LANGUAGE,
    THEME,
    TRACK_MENU,
    PLAYER_MENU,
    SAVED_MENU,
    FAVORITES_MENU,
    SELECTION_MENU,
}
