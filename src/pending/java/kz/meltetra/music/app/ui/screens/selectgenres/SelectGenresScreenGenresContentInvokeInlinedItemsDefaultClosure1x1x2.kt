package kz.meltetra.music.app.ui.screens.selectgenres

class SelectGenresScreenGenresContentInvokeInlinedItemsDefaultClosure1x1x2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = key(items[i])
}
