/*
 * Helpers for checking collection blocks and creating the initial screen state.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

fun <T> CollectionContentBlock?.isEmpty() = this == null || this.totalCount <= 0

fun createInitialCollectionState() = CollectionState(CollectionLoadState.LOADING)
