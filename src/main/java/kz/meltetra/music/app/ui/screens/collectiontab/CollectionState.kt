/*
 * Pairs a load state with content, which defaults to null when omitted.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

data class CollectionState(val loadState: CollectionLoadState, val content: CollectionContent? = null)
