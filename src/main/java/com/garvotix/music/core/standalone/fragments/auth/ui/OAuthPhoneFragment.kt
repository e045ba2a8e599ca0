/*
 * Drives the phone step of an OAuth sign-in, after a code from the social network arrives. On the
 * first creation of the view it hands the code to the view model, and then only reacts to the view
 * model's LiveData. The phone value is cached, and the auth state then picks the SMS or the
 * call-code screen for that number. The user state opens genre selection, the error pair drives
 * the error label, an auth-type error opens the error screen, and a user GUID opens phone auth for
 * OAuth.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.auth.vm.OAuthPhoneViewModel
import com.garvotix.music.core.standalone.fragments.favorites.ui.SelectGenresFragment
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class OAuthPhoneFragment : BindingFragment<StandaloneFragmentAuthPhoneBinding>(StandaloneFragmentAuthPhoneBinding::inflate) {

    /**
     * Lazily read from the "CODE" argument that getInstance puts in; the cast needs that argument
     * to be a String, so create the fragment through getInstance.
     */
    private val code: String by lazy { arguments?.get("CODE") as String }
    private val viewModel: OAuthPhoneViewModel by viewModel()
    /**
     * Cached from the phone LiveData; authState navigates only once this is set.
     */
    private var phoneNumber: String? = null
    private var codeSent = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both checks keep the link request to the first creation: a view rebuilt from saved
        // state, or a second onViewCreated on this instance, sends nothing.
        if (code != null && savedInstanceState == null && !codeSent) {
            codeSent = true
            viewModel.getSocialNetworksLink(code = code, socialId = "vkontakte")
        }
        observeData()
    }

    private fun observeData() {
        // результат ввода номера
        viewModel.authState.observe(viewLifecycleOwner) { state ->
            authState(state)
        }

        viewModel.phone.observe(viewLifecycleOwner){
            phoneNumber = it
        }
        viewModel.userState.observe(viewLifecycleOwner){
            replaceFragment(it)
        }
        viewModel.error.observe(viewLifecycleOwner){
            showErrorPhone(it)
        }
        viewModel.authTypeError.observe(viewLifecycleOwner) {
            this.setFragment(AuthErrorFragment.getInstance())
        }
        viewModel.userGuid.observe(viewLifecycleOwner){
            this.setFragment(AuthPhoneFragment.getInstance(AuthType.AUTH_VIA_OAUTH, it))
        }
    }

    /**
     * The Boolean sets visibility and the String sets the text; for example, (true, "x") shows "x"
     * and (false, null) hides the label.
     */
    private fun showErrorPhone(error: Pair<Boolean, String?>){
        binding.errorPhone.apply {
            this.text = error.second
            visibility = if (error.first) View.VISIBLE else View.GONE
        }
    }

    private fun replaceFragment(isNewUser: Boolean){
        if(isNewUser) this.setFragment(SelectGenresFragment.getInstance(FavoritesFlowRoutes.ROUTE_TO_SELECTION_SUBSCRIPTION))
        else this.setFragment(SelectGenresFragment.getInstance(FavoritesFlowRoutes.ROUTE_TO_SELECTION_SUBSCRIPTION))
    }

    /**
     * Only AUTH_SMS and AUTH_CALL navigate, each carrying the cached phone and the OAuth auth
     * type; other states, or a null phone, do nothing.
     */
    private fun authState(state: State){
        phoneNumber?.also { phone ->
            when(state) {
                State.AUTH_SMS -> this.setFragment(EnterCodeFragment.getInstance(phone, State.AUTH_SMS, AuthType.AUTH_VIA_OAUTH))
                State.AUTH_CALL -> this.setFragment(CallCodeInfoFragment.getInstance(phone, State.AUTH_CALL, AuthType.AUTH_VIA_OAUTH))
                else -> {}
            }
        }
    }

    companion object {

        /**
         * Puts the OAuth code under the key that the lazy code property reads.
         */
        fun getInstance(code: String): OAuthPhoneFragment{
            return OAuthPhoneFragment().apply {
                arguments = bundleOf(
                    "CODE" to code,
                )
            }
        }
    }
}
