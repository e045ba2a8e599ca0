/*
 * Zero-argument callback that hands the activity's back press to its onBackPressed handling when
 * invoked.
 */
package ru.eltebex.chat_gui.chat

import androidx.fragment.app.FragmentActivity

internal class EltebexChatScreenInitToolbarAdapterClosure1x1(
    private val activity: FragmentActivity,
) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
