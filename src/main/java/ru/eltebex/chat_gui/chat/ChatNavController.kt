package ru.eltebex.chat_gui.chat

/** The chat screen's pages: a back stack of destination ids (R.id.dest_*); [onDestination] shows the top one. */
class ChatNavController(
    private val onDestination: (Int) -> Unit,
) {
    private val backStack = ArrayDeque<Int>()

    val currentDestination: Int?
        get() = backStack.lastOrNull()

    fun navigate(destinationId: Int) {
        backStack.addLast(destinationId)
        onDestination(destinationId)
    }

    /** Leaves the current page for the one before it; false when there was none to leave. */
    fun popBackStack(): Boolean {
        if (backStack.isEmpty()) return false
        backStack.removeLast()
        backStack.lastOrNull()?.let(onDestination)
        return true
    }
}
