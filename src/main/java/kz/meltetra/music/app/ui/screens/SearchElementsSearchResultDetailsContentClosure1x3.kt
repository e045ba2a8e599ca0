/*
 * Passes each item to itemKeyCreator and returns its key unchanged.
 */
package kz.meltetra.music.app.ui.screens

class SearchElementsSearchResultDetailsContentClosure1x3<T>(private val itemKeyCreator: (T) -> Any): Function1<T, Any>{
    override fun invoke(p1: T): Any = itemKeyCreator(p1)

}
