/*
 * Pairs the load phase with the search content, which is null when omitted.
 */
package kz.meltetra.music.app.ui.screens.search

internal data class SearchState(
    val loadState: SearchLoadState,
    val content: SearchContent? = null
)
