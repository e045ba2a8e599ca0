package ru.eltebex.chat_gui.chat

import ru.eltebex.chat_gui.R

internal class EltebexChatScreenInitClosure2x1(
    private val screen: EltebexChatScreen,
) : (Unit) -> Unit {

    /**
     * The loop stops once popBackStack returns false, when nothing is left to pop.
     */
    override fun invoke(unit: Unit) {
        // Empty the whole back stack, then open the loading page
        while (screen.navController.popBackStack());
        screen.navController.navigate(R.id.dest_loadingPage)
    }
}
