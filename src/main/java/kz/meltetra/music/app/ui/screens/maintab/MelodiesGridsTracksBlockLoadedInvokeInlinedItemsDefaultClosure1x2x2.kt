package kz.meltetra.music.app.ui.screens.maintab

// Maps a list index to the key of the item at that index.
class MelodiesGridsTracksBlockLoadedInvokeInlinedItemsDefaultClosure1x2x2<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
