/*
 * Pairs a sheet kind with optional untyped data and a mutable show flag, which defaults to true.
 */
package kz.meltetra.music.app.ui.navigation

data class SheetItem(
    val type: SheetType,
    val data: Any? = null,
    var show: Boolean = true,
)
