/*
 * Another singleton string handler with an empty invoke body, so calls have no effect.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

internal object CollectionTabScreenContentUnauthorizedClosure : (String) -> Unit {

    override fun invoke(text: String) {
    }
}
