package kz.meltetra.music.app.ui.screens.search

internal enum class SearchLoadState {
    EMPTY,
    LOADING,
    ERROR,
    LOADED
}
