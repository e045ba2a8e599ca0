/*
 * Shows help for a user who got no verification code, with texts chosen by the State passed in.
 * getInstance stores the phone number and state in the arguments, and state is read from them
 * lazily when the view is created. The close button pops the back stack. The support button first
 * sends logs through ILoggerManager and then opens the chat screen with a configuration from
 * ElteBexInitializationData.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.databinding.StandaloneFragmentNoCodeBinding
import com.garvotix.music.logging.manager.ILoggerManager
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import ru.eltebex.chat_gui.chat.EltebexChatScreen

class NoCodeFragment :
    BindingFragment<StandaloneFragmentNoCodeBinding>(StandaloneFragmentNoCodeBinding::inflate),
    KoinComponent {

    /**
     * Lazy because getInstance sets arguments only after construction; if the fragment is created
     * without a "STATE" argument, the cast throws on first access.
     */
    private val state: State by lazy { (arguments?.get("STATE") as State) }
    private val iLoggerManager by inject<ILoggerManager>()

    companion object {
        fun getInstance(phone: String, state: State): NoCodeFragment {
            val fragment = NoCodeFragment()
            // The keys here must match the ones read back, such as "STATE" in the state property.
            fragment.arguments = bundleOf(
                "PHONE_NUMBER" to phone,
                "STATE" to state
            )
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other State leaves the texts from the layout unchanged.
        when (state) {
            State.AUTH_SMS -> {
                setUpStateSms()
            }

            State.AUTH_CALL -> {
                setUpStateCall()
            }

            else -> {}
        }
    }

    override fun setupFragmentViews() {
        super.setupFragmentViews()

        binding.btnClose.setOnClickListener { backStack() }

        binding.btnSendToSupport.setOnClickListener {
            // Logs are sent before the chat opens, so they are already on their way when the user
            // reaches support.
            iLoggerManager.sendLogs()

            setFragment(
                EltebexChatScreen.newInstance(
                    configuration = ElteBexInitializationData.getChatConfig(requireContext())
                ),
            )
        }
    }

    private fun setUpStateCall() {
        binding.textNoCall.text = getString(R.string.no_call_code)
        binding.textNoCallInfo3.text = getString(R.string.no_code_info_3)
    }

    private fun setUpStateSms() {
        binding.textNoCall.text = getString(R.string.no_sms_code)
        binding.textNoCallInfo3.text = getString(R.string.no_code_info_retry_sms)
    }
}
