package kz.meltetra.music.app.ui.screens

// Default content type for list items: none.
object SearchElementsSearchResultDetailsContentInvokeInlinedItemsDefaultClosure1x5: Function1<Any?, Void?>{
    override fun invoke(p1: Any?): Void? = null

}
