/*
 * The screen reuses the phone-entry layout to take a confirmation code: it hides the country and
 * clear buttons, relabels the texts for the code, and passes every edit of the field to
 * StandaloneEnterCodeViewModel along with the auth type. From then on the view model's LiveData
 * drive the screen: a code to fill in, the preloader that locks the field, the resend button's
 * state, errors of checking or resending, and the final user state, which is broadcast locally as
 * ACTION_NAVIGATE_AUTH_FURTHER. The view model's receiver is registered only between onStart and
 * onStop, and the view model is reset when the fragment is destroyed.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.auth.ui.AuthActivity
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.auth.vm.StandaloneEnterCodeViewModel
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.enums.UiState
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.hideKeyboard
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding
import com.garvotix.music.repository.remote.RemoteServiceException
import com.garvotix.music.util.PhoneUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The code sent to the phone by SMS or told by a call: the code typed (or read from the SMS) signs the user
 * in, and the sign-in goes further in [AuthActivity].
 */
class EnterCodeFragment :
    BindingFragment<StandaloneFragmentAuthPhoneBinding>(StandaloneFragmentAuthPhoneBinding::inflate) {

    /**
     * Empty when the argument is missing; getInstance always puts it.
     */
    private val phone: String by lazy { arguments?.getString("PHONE_NUMBER").orEmpty() }
    /**
     * Requires the STATE argument from getInstance; on a missing value the cast to the non-null
     * State fails.
     */
    private val state: State by lazy { arguments?.get("STATE") as State }
    private val authType: AuthType by lazy { arguments?.get("AUTH_TYPE") as AuthType }
    private val viewModel: StandaloneEnterCodeViewModel by viewModel()
    private val bm: LocalBroadcastManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initPhone runs before super.onViewCreated, so the view model has the number before
        // anything the base class does when the view is created.
        viewModel.initPhone(phone)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupFragmentViews() {
        binding.apply {
            btnSelectCountryCode.visibility = View.GONE
            btnClearText.visibility = View.GONE
            textHeaderAuthPhone.text =
                getString(R.string.auth_code_page_title, PhoneUtil.getFormattedPhoneWithCountryCode(phone))
            textContentAuthPhone.text = getString(R.string.auth_code_another_number)
            btnCodeAgain.text = getString(R.string.auth_code_resend)
            // Only AUTH_CALL gets the "no call" label; every other state gets the SMS one.
            btnAlternativeAuth.text =
                getString(if (state == State.AUTH_CALL) R.string.no_call_code else R.string.no_sms_code)
            editTextEnterPhone.inputType = InputType.TYPE_CLASS_NUMBER
            editTextEnterPhone.hint = getString(R.string.auth_code_input_tint)
            showKeyboard(editTextEnterPhone)
        }
    }

    override fun listenButtonsClicks() {
        binding.apply {
            toolbar.setNavigationOnClickListener { backStack() }
            // The "another number" text goes back to the number entry, as the toolbar does.
            textContentAuthPhone.setOnClickListener { backStack() }
            btnCodeAgain.setOnClickListener {
                // The old error is cleared before asking for a new code, so a stale message does
                // not stay under the field.
                errorPhone.text = ""
                viewModel.generateSmsCodeAgain()
            }
            // NoCodeFragment gets the phone and the state but not the auth type.
            btnAlternativeAuth.setOnClickListener { setFragment(NoCodeFragment.getInstance(phone, state)) }
            editTextEnterPhone.doAfterTextChanged {
                errorPhone.text = ""
                // A null Editable is passed as an empty string, so the view model always gets the
                // whole current text.
                viewModel.codeChangeListener(it?.toString().orEmpty(), authType)
            }
        }
    }

    override fun addObservers() {
        // setText fires the doAfterTextChanged listener, so a code filled in here also reaches
        // codeChangeListener and is checked like a typed one.
        viewModel.smsCode.observe(viewLifecycleOwner) { binding.editTextEnterPhone.setText(it) }
        viewModel.showPreloader.observe(viewLifecycleOwner) {
            // Any emission locks the field and hides the keyboard, whatever the value.
            binding.editTextEnterPhone.isEnabled = false
            hideKeyboard(binding.editTextEnterPhone)
        }
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            val button = binding.btnCodeAgain
            // Any state but DISABLE enables the button at once; each DISABLE schedules its own
            // re-enable after RESEND_DELAY, 60 000 ms.
            button.isEnabled = state != UiState.DISABLE
            // A new code may be asked for again once the countdown is over
            if (state == UiState.DISABLE) button.postDelayed({ button.isEnabled = true }, RESEND_DELAY)
        }
        viewModel.error.observe(viewLifecycleOwner) { (isShown, message) ->
            binding.errorPhone.text = if (isShown) message else ""
        }
        viewModel.validateCodeError().observe(viewLifecycleOwner) {
            // A RemoteServiceException shows the server's message; any other error shows the
            // generic wrong-code text.
            binding.errorPhone.text = (it as? RemoteServiceException)?.messageToDisplay()
                ?: getString(R.string.snack_error_auth_wrong_code)
            binding.editTextEnterPhone.isEnabled = true
            // The field is unlocked and emptied for a new try after a rejected code.
            binding.editTextEnterPhone.setText("")
            showKeyboard(binding.editTextEnterPhone)
        }
        viewModel.generateSMSCodeError().observe(viewLifecycleOwner) {
            binding.errorPhone.text = getString(R.string.error_try_later)
            // After a failed resend the button comes back at once instead of waiting out the
            // delay.
            binding.btnCodeAgain.isEnabled = true
        }
        // An auth type error replaces this screen with AuthErrorFragment.
        viewModel.authTypeError.observe(viewLifecycleOwner) { setFragment(AuthErrorFragment.getInstance()) }
        viewModel.userState.observe(viewLifecycleOwner) {
            // The user state's value is not read; any emission tells AuthActivity to go on.
            bm.sendBroadcast(Intent(AuthActivity.ACTION_NAVIGATE_AUTH_FURTHER))
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.registerReceiver()
    }

    override fun onStop() {
        viewModel.unregisterReceiver()
        hideKeyboard(binding.editTextEnterPhone)
        super.onStop()
    }

    /**
     * reset runs in onDestroy, not when the view is destroyed, so the view model's results live as
     * long as the fragment.
     */
    override fun onDestroy() {
        viewModel.reset()
        super.onDestroy()
    }

    companion object {
        private const val RESEND_DELAY = 60_000L

        fun getInstance(phone: String, state: State, authType: AuthType) = EnterCodeFragment().apply {
            arguments = bundleOf(
                "PHONE_NUMBER" to phone,
                "STATE" to state,
                "AUTH_TYPE" to authType
            )
        }
    }
}
