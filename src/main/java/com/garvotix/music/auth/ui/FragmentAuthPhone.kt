/*
 * Lets the user type a phone number into the activity-shared VmAuth and ask for the SMS password;
 * the send button is enabled only once the number holds at least ten digits.
 */
package com.garvotix.music.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.garvotix.music.auth.vm.VmAuth
import com.garvotix.music.databinding.StandaloneFragmentAuthPhoneBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The phone entry of the older sign-in: the number typed here gets the SMS password.
 */
class FragmentAuthPhone : Fragment() {

    /**
     * Scoped to the activity, so the phone typed here is the one the other sign-in screens of that
     * activity see.
     */
    private val vmAuth: VmAuth by activityViewModel()

    private var _binding: StandaloneFragmentAuthPhoneBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StandaloneFragmentAuthPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editTextEnterPhone.setText(vmAuth.phone)
        // Keeps only digits and plus signs, e.g. "+7 (912) 345-67-89" becomes "+79123456789",
        // eleven digits, which enables the button.
        binding.editTextEnterPhone.doAfterTextChanged { text ->
            vmAuth.phone = text?.filter { it.isDigit() || it == '+' }?.toString().orEmpty()
            binding.btnCodeAgain.isEnabled = vmAuth.phone.count { it.isDigit() } >= MIN_PHONE_DIGITS
        }
        binding.btnClearText.setOnClickListener { binding.editTextEnterPhone.text = null }
        // Sets the button for a phone the model already holds, before any typing.
        binding.btnCodeAgain.isEnabled = vmAuth.phone.count { it.isDigit() } >= MIN_PHONE_DIGITS
        binding.btnCodeAgain.setOnClickListener { vmAuth.requestPassword() }
        binding.btnAlternativeAuth.visibility = View.GONE
        binding.btnSelectCountryCode.visibility = View.GONE
        binding.toolbar.setNavigationOnClickListener { vmAuth.backPressed() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val MIN_PHONE_DIGITS = 10

        fun newInstance(): FragmentAuthPhone = FragmentAuthPhone()
    }
}
