package com.garvotix.music.core.standalone.fragments.auth.ui

import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.databinding.FragmentAuthDeniedBinding

/**
 * The sign-in was refused for this phone (not a client): "come later" leaves the sign-in.
 */
class AuthDeniedFragment : BindingFragment<FragmentAuthDeniedBinding>(FragmentAuthDeniedBinding::inflate) {

    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        binding.bComeLater.setOnClickListener { activity?.finish() }
    }

    companion object {
        fun newInstance(): AuthDeniedFragment = AuthDeniedFragment()
    }
}
