/*
 * Collects a phone number for sign-in, or for linking an OAuth account, and passes the result on
 * to the next auth screen. AuthViewModel holds all state; this fragment collects its flows,
 * applies a phone mask for the selected country code, and reports each text change back through
 * textChangeListener. Pressing the continue button or the keyboard's Done action calls generateSms
 * or oAuth. The view model's authState then picks the next fragment. The country code comes from
 * the user's choice, the IP-based guess, or a stored or per-build default, in that order of
 * precedence.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code.AuthCountryCodeFragment
import com.garvotix.music.core.standalone.fragments.auth.vm.AuthViewModel
import com.garvotix.music.core.standalone.fragments.auth.vm.ErrorState
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.enums.UiState
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.hideKeyboard
import com.garvotix.music.core.standalone.utils.extension.hideProgress
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.standalone.utils.extension.showDialog
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.core.standalone.utils.extension.showProgress
import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.util.PhoneUtil
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class AuthPhoneFragment : BindingFragment<StandaloneFragmentAuthPhoneBinding>(AuthPhoneFragmentClosure), KoinComponent {

    /**
     * Resolved on first access with LazyThreadSafetyMode.NONE, so there is no locking and it must
     * only be touched from the main thread.
     */
    private val viewModel: AuthViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        AuthPhoneFragmentSpecialInlinedActivityViewModelDefaultClosure2(
            this,
            null,
            AuthPhoneFragmentSpecialInlinedActivityViewModelDefaultClosure(this),
            null,
            null
        )
    )
    /**
     * Read from the arguments bundle under the same key that getInstance writes.
     */
    private val authType: AuthType? by lazy { arguments?.get("AUTH_TYPE") as AuthType }
    private val userGuid: String? by lazy { arguments?.get("USER_GUID") as String }
    /**
     * Mirrors viewModel.phone, so the number is at hand when building EnterCodeFragment or
     * CallCodeInfoFragment and when deciding whether an error should re-enable the button.
     */
    private var phoneNumber: String = ""
    /**
     * Keeps the watcher currently installed on the phone field, so the next country change can
     * detach it before attaching a new one.
     */
    private var phoneFormatWatcher: FormatWatcher? = null

    /**
     * setUpButtons and setUpVisibility branch on authType, so the listeners they attach depend on
     * the arguments from getInstance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        setUpButtons()
        setUpTextListener()
        setUpVisibility()
        initObserver()
        setCountryCodeFromPrefsOrDefault()
    }

    /**
     * Every collector runs in the view lifecycle scope, so it is cancelled when the view is
     * destroyed and started again the next time onViewCreated runs.
     */
    private fun initObserver() {
        viewModel.error
            .filterNotNull()
            .onEach {
                showErrorPhone(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.authTypeError
            .filterNotNull()
            .onEach { setFragment(AuthErrorFragment.getInstance()) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.codeByIp
            .filterNotNull()
            .onEach {
                // A country that is already selected, whether chosen by the user or set earlier,
                // wins over the IP guess.
                if (viewModel.selectItem.value != null) return@onEach
                // The DEVELOP build keeps the country name from the IP lookup but always forces
                // the fixed +998 code.
                if (BuildConfig.COMPANY == CompanyName.DEVELOP)
                    viewModel.setCountry(CountriesEntity.Country(viewModel.language, it.name, "+998"))
                else viewModel.setCountry(CountriesEntity.Country(viewModel.language, it.name, it.code))
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Every UiState emission is mapped to the button, clear-icon and field state in
        // setButtonState.
        viewModel.uiState
            .onEach { setButtonState(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each selected country rewrites the hint text and the code button, and rebuilds the phone
        // mask.
        viewModel.selectItem
            .filterNotNull()
            .onEach { setUpText(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.phone
            .filterNotNull()
            .onEach { phoneNumber = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // authState emissions drive navigation; see authState.
        viewModel.authState
            .filterNotNull()
            .onEach { authState(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setCountryCodeFromPrefsOrDefault() {
        // Does nothing once a country is selected, so returning to this view keeps the user's
        // choice.
        if (viewModel.selectItem.value != null) return
        val countryCode = if (BuildConfig.COMPANY == CompanyName.DEVELOP)
            "+998"
        else {
            val default = when (BuildConfig.COMPANY) {
                CompanyName.MOBIUZ -> "+998"
                CompanyName.BEELINE -> "+998"
                CompanyName.MEGAFON -> "+992"
                else -> "+7"
            }
            // A stored code that is not empty is used as is; otherwise the per-build default
            // applies. For example, an empty stored code in a build not listed above gives "+7".
            viewModel.countryCode.takeIf { it.isNotEmpty() } ?: default
        }
        viewModel.setCountry(
            CountriesEntity.Country(
                lang = viewModel.language,
                name = viewModel.countryName,
                phoneCode = countryCode
            )
        )
    }

    /**
     * Navigates only when authType is known, because the code screens need it. Other State values
     * are ignored.
     */
    private fun authState(authState: State) {
        if (authType != null)
            when (authState) {
                State.AUTH_SMS -> {
                    setFragment(EnterCodeFragment.getInstance(phoneNumber, State.AUTH_SMS, authType!!))
                }
                State.AUTH_CALL -> {
                    setFragment(CallCodeInfoFragment.getInstance(phoneNumber, State.AUTH_CALL, authType!!))
                }
                State.NOT_OPERATOR -> {
                    setFragment(FragmentAuthNotClient.newInstance())
                }
                State.DENIED -> {
                    setFragment(AuthDeniedFragment.newInstance())
                }
                else -> {}
            }
        // These two steps run even when authType is null or the state is unhandled, so the state
        // is always consumed and the button always leaves its loading look.
        viewModel.authStateRemove()
        viewModel.setUiState(UiState.BUTTON)
    }

    /**
     * ErrorWithoutShowing leaves any earlier error text in place. In every case the keyboard is
     * brought back, and the button is restored only if a number has been typed; otherwise the
     * UiState stays as it was.
     */
    private fun showErrorPhone(it: ErrorState) {
        binding.errorPhone.apply {
            when (it) {
                is ErrorState.ErrorId -> {
                    text = getString(it.errorId)
                }
                is ErrorState.ErrorMessage -> {
                    text = it.errorMessage
                }
                is ErrorState.ErrorWithoutShowing -> {
                }
            }
        }
        showKeyboard(binding.editTextEnterPhone)
        if (phoneNumber.isNotEmpty())
            viewModel.setUiState(UiState.BUTTON)
    }

    private fun setUpVisibility() {
        // A null authType returns early, leaving the alternative-auth button visible.
        if ((authType ?: return) == AuthType.AUTH_VIA_OAUTH) binding.btnAlternativeAuth.visibility = View.GONE
    }

    private fun setUpButtons() {
        binding.apply {
            // With a null authType the continue button gets no click listener at all.
            when (authType) {
                AuthType.AUTH_VIA_PHONE -> {
                    btnCodeAgain.setOnClickListener {
                        // Ignores taps while a request is already in flight, so a double tap
                        // cannot send two requests.
                        if (viewModel.uiState.value == UiState.LOADING) return@setOnClickListener
                        errorPhone.text = ""
                        hideKeyboard(binding.editTextEnterPhone)
                        viewModel.generateSms()
                    }
                    btnAlternativeAuth.setOnClickListener(::showSocialNetworkBottomFragment)
                }
                AuthType.AUTH_VIA_OAUTH -> {
                    btnCodeAgain.setOnClickListener {
                        if (viewModel.uiState.value == UiState.LOADING) return@setOnClickListener
                        errorPhone.text = ""
                        hideKeyboard(binding.editTextEnterPhone)
                        // Without a GUID in the arguments, tapping continue only clears the error
                        // and hides the keyboard.
                        if (userGuid != null)
                            viewModel.oAuth(userGuid!!)
                    }
                }
                else -> {}
            }
            // In the DEVELOP build the country picker is replaced by an informational dialog.
            btnSelectCountryCode.setOnClickListener {
                if (BuildConfig.COMPANY == CompanyName.DEVELOP)
                    showDialog(
                        getString(R.string.the_service_is_available_to_users_from_uzbekistan),
                        null,
                        getString(R.string.alert_got_it),
                        null,
                        imageResId = R.drawable.ic_subscription_not_available,
                        onFirstButtonClick = AuthPhoneFragmentSetUpButtonsClosure1x4x1(this@AuthPhoneFragment)
                    )
                else
                    setFragment(AuthCountryCodeFragment.getInstance())
            }
            btnClearText.setOnClickListener {
                // Clearing the text goes through the installed mask watcher, so textChangeListener
                // also sees the empty field.
                binding.editTextEnterPhone.setText("", TextView.BufferType.EDITABLE)
            }
        }
    }

    private fun setUpTextListener() {
        binding.apply {
            showKeyboard(editTextEnterPhone)
            // Done submits the number like the continue button does; any other IME action returns
            // false so the system handles it.
            editTextEnterPhone.setOnEditorActionListener { _, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        errorPhone.text = ""
                        hideKeyboard(binding.editTextEnterPhone)
                        viewModel.generateSms()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Removes any sheet already registered under the class-name tag, then shows a new one under
     * that same tag.
     */
    private fun showSocialNetworkBottomFragment(view: View?) {
        val socialNetworkBottomFragment = SocialNetworkBottomFragment()
        val mBottomSheetDialog =
            requireActivity().supportFragmentManager.findFragmentByTag(
                SocialNetworkBottomFragment::class.java.name
            )
        mBottomSheetDialog?.let {
            requireActivity().supportFragmentManager.beginTransaction().remove(it).commit()
        }
        socialNetworkBottomFragment.show(
            requireActivity().supportFragmentManager,
            socialNetworkBottomFragment.javaClass.name
        )
    }

    private fun setUpText(selectItem: CountriesEntity.Country) {
        binding.apply {
            // For a country named "X" the text is the country string, then ": X. ", then the
            // change-country hint. An empty name shows only the hint.
            textContentAuthPhone.text =
                if (BuildConfig.COMPANY == CompanyName.DEVELOP)
                    getString(R.string.the_service_is_available_to_users_from_uzbekistan)
                else
                    if (selectItem.name.isNotEmpty())
                        getString(R.string.country) + ": " + selectItem.name + ". " + getString(R.string.info_change_country)
                    else
                        getString(R.string.info_change_country)
            // Each selection replaces the mask, so the format always matches the code shown on the
            // button.
            btnSelectCountryCode.text = selectItem.phoneCode
            setTextWatcherForCheckingPhoneMask(selectItem.phoneCode, editTextEnterPhone) {
                viewModel.textChangeListener(it)
            }
        }
    }


    /**
     * Order matters: the old watcher is removed while phoneFormatWatcher still points to it, and
     * only then is it replaced and the new one installed. Otherwise two masks would format the
     * same field. refreshMask reformats text that is already typed under the new mask.
     */
    private fun setTextWatcherForCheckingPhoneMask(registerPhoneCodeCode: String, view: EditText, onPhoneEntered: (Editable?) -> Unit) {
        MaskFormatWatcher(PhoneUtil.createMaskForFormatting(registerPhoneCodeCode))
            .apply { setCallback(AuthPhoneFragmentSetTextWatcherForCheckingPhoneMaskClosure(registerPhoneCodeCode, view, onPhoneEntered)) }
            .also { watcher -> phoneFormatWatcher?.let { view.removeTextChangedListener(it) } }
            .also { watcher -> phoneFormatWatcher = watcher }
            .apply { installOn(view) }
            .apply { refreshMask(view.text) }
    }

    /**
     * LOADING locks both the button and the field and shows progress. DISABLE turns off only the
     * button, so typing can continue. BUTTON hides the progress and restores the "continue" label.
     * CLICKABLE enables the controls without touching the progress indicator.
     */
    private fun setButtonState(state: UiState) {
        when (state) {
            UiState.LOADING -> {
                binding.apply {
                    btnCodeAgain.showProgress(getString(R.string.profile_subscription_just_moment), Color.BLACK)
                    btnCodeAgain.isEnabled = false
                    btnClearText.visibility = View.GONE
                    btnCodeAgain.setTextColor(requireContext().getAttrColor(R.attr.backgroundColor))
                    editTextEnterPhone.isEnabled = false
                }
            }
            UiState.CLICKABLE -> {
                binding.apply {
                    btnCodeAgain.isEnabled = true
                    btnClearText.visibility = View.VISIBLE
                    btnCodeAgain.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_button_title_active))
                    editTextEnterPhone.isEnabled = true
                }
            }
            UiState.DISABLE -> {
                binding.apply {
                    btnCodeAgain.isEnabled = false
                    btnClearText.visibility = View.GONE
                    btnCodeAgain.setTextColor(requireContext().getAttrColor(R.attr.backgroundColor))
                    editTextEnterPhone.isEnabled = true
                }
            }
            UiState.BUTTON -> {
                binding.apply {
                    btnCodeAgain.hideProgress(getString(R.string.profile_subscription_continue))
                    btnCodeAgain.isEnabled = true
                    btnClearText.visibility = View.VISIBLE
                    btnCodeAgain.setTextColor(requireContext().getAttrColor(R.attr.standalone_color_button_title_active))
                    editTextEnterPhone.isEnabled = true
                }
            }
        }
    }

    private fun setUpToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            backStack()
        }
    }

    override fun onStop() {
        // Hides the keyboard before the fragment stops, so it does not stay open over the next
        // screen.
        hideKeyboard(binding.editTextEnterPhone)
        super.onStop()
    }

    override fun onDestroy() {
        // Runs when the fragment itself is destroyed, not just its view, so the view model state
        // survives view recreation while the fragment sits on the back stack.
        viewModel.reset()
        super.onDestroy()
    }

    companion object {
        /**
         * userGuid may be null. Only the OAuth flow uses it, and without it the continue button
         * does nothing.
         */
        fun getInstance(authType: AuthType, userGuid: String?) = AuthPhoneFragment().apply {
            arguments = bundleOf(
                "AUTH_TYPE" to authType, "USER_GUID" to userGuid
            )
        }
    }
}
