/*
 * Phases of a search; the initial state starts at EMPTY.
 */
package kz.meltetra.music.app.ui.screens.search

enum class SearchLoadState {
    EMPTY,
    LOADING,
    ERROR,
    LOADED
}
