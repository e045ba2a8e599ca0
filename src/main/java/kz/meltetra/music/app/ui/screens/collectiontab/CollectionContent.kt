/*
 * Groups three optional track blocks, each of which may be null on its own.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

data class CollectionContent(
    val favoritesBlock: CollectionContentBlock?,
    val savedBlock: CollectionContentBlock?,
    val listenedBlock: CollectionContentBlock?
)
