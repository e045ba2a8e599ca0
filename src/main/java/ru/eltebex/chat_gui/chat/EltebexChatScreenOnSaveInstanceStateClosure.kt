/*
 * Callback that takes the chat configuration and several display options, and writes a copy of the
 * configuration into the outState bundle.
 */
package ru.eltebex.chat_gui.chat

import android.os.Bundle
import ru.eltebex.chat_sdk.entity.EltebexChatConfiguration

internal class EltebexChatScreenOnSaveInstanceStateClosure(
    private val outState: Bundle,
    private val screen: EltebexChatScreen,
) : (EltebexChatConfiguration, String?, Array<String>?, String, String, Boolean, Boolean) -> Unit {

    override fun invoke(
        configuration: EltebexChatConfiguration,
        clientId: String?,
        hiddenFields: Array<String>?,
        textButtonYes: String,
        textButtonNo: String,
        hideFeedbackButtons: Boolean,
        showTime: Boolean,
    ) {
        // The copy swaps in clientToken from the view model's current model value, so saved state
        // holds the latest token rather than the configured one. The token is read when this runs,
        // so the screen's viewModel must be reachable then.
        outState.putParcelable(
            "chatConfigurationKey",
            configuration.copy(
                clientToken = screen.viewModel.modelFlow.value.clientToken
            )
        )
    }
}
