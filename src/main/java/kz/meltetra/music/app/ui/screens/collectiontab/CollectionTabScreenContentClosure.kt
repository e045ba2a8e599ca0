/*
 * A singleton string callback whose empty body makes every call a no-op.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

internal object CollectionTabScreenContentClosure : (String) -> Unit {

    override fun invoke(text: String) {
    }
}
