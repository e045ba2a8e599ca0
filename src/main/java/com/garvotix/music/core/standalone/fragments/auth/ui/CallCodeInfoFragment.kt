/*
 * Shows the call-code info screen. Once the screen starts, it sets the retry button to open
 * EnterCodeFragment with the phone, state and auth type that getInstance stored in the arguments.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import androidx.core.os.bundleOf

import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.databinding.InfoCallCodeFragmentBinding

class CallCodeInfoFragment : BindingFragment<InfoCallCodeFragmentBinding>(CallCodeInfoInflater) {

    /**
     * Each value is read on first access only. The cast throws if the key is missing or holds
     * another type, so the fragment must be created through getInstance.
     */
    private val authType by lazy { arguments?.get("AUTH_TYPE") as AuthType }
    private val phone by lazy { arguments?.getString("PHONE_NUMBER") }
    private val state by lazy { arguments?.get("STATE") as State }

    override fun onStart() {
        super.onStart()
        // With no phone, no listener is set here, so a tap on the button does nothing from this
        // code.
        if (!phone.isNullOrEmpty()) {
            binding.btnCodeAgain.setOnClickListener {
                setFragment(
                    EnterCodeFragment.getInstance(
                        phone!!,
                        state,
                        authType
                    )
                )
            }
        }

    }

    companion object {
        fun getInstance(phone: String, state: State, authType: AuthType) =
            CallCodeInfoFragment().apply {
                arguments = bundleOf(
                    Pair("PHONE_NUMBER", phone),
                    Pair("STATE", state),
                    Pair("AUTH_TYPE", authType)
                )
            }
    }
}
