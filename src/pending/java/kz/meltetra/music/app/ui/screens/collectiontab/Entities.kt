package kz.meltetra.music.app.ui.screens.collectiontab

import kz.meltetra.music.domain.entity.Track

data class CollectionState(
    val stateType: CollectionLoadState,
    val content: CollectionContent? = null
)

enum class CollectionLoadState {
    LOADING, LOADED, UNAUTHORIZED, ERROR
}

data class CollectionContent(
    val favoritesBlock: CollectionContentBlock?,
    val savedBlock: CollectionContentBlock?,
    val listenedBlock: CollectionContentBlock?,
)

data class CollectionContentBlock(
    val items: List<Track>,
    val totalCount: Int,
) {
    val hasMore: Boolean = totalCount > items.size
}

fun <T> CollectionContentBlock?.isEmpty() = this == null || this.totalCount <= 0

fun createInitialCollectionState() = CollectionState(CollectionLoadState.LOADING)
