/*
 * Maps an index to key(items[index]); an index outside items throws.
 */
package kz.meltetra.music.app.ui.screens

class SearchElementsSearchResultDetailsContentInvokeInlinedItemsDefaultClosure1x2<T>(private val key: (T) -> Any, private val items: List<T>): Function1<Int, Any>{
    override fun invoke(p1: Int): Any = key(items[p1])

}
