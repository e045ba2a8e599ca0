package kz.meltetra.music.app.ui.screens.collectiontab

/**
 * A single shared string callback whose invoke ignores its argument and does nothing.
 */
internal object CollectionTabScreenCollectionTabScreenContentClosure : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
