package kz.meltetra.music.app.ui.screens.collectiontab

// Maps a list index to the key of the item at that index.
class CollectionTabScreenCollectionHorizontalBlockInvokeInlinedItemsDefaultClosure1x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = key(items[index])
}
