package com.garvotix.music.core.standalone.fragments.auth.ui

import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.databinding.FragmentAuthErrorBinding

/**
 * The sign-in failed: the user goes back to choose another way to sign in.
 */
class AuthErrorFragment : BindingFragment<FragmentAuthErrorBinding>(FragmentAuthErrorBinding::inflate) {

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        binding.btnChooseOtherTypeAuth.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    companion object {
        fun getInstance(): AuthErrorFragment = AuthErrorFragment()
    }
}
