/*
 * Maps an index to contentType(items[index]), which may be null; indexes outside items throw.
 */
package kz.meltetra.music.app.ui.screens

class SearchElementsSearchResultDetailsContentInvokeInlinedItemsDefaultClosure1x3<T>(private val contentType: (T) -> Any?, private val items: List<T>): Function1<Int, Any?>{
    override fun invoke(p1: Int): Any? = contentType(items[p1])

}
