/*
 * A bottom sheet showing the social-network sign-in links in a horizontal row. setupFragmentViews
 * attaches the adapter and then asks the view model to load the links; the observer puts each
 * loaded list into the adapter, and a click opens the chosen link in FragmentWebView and closes
 * the sheet.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.garvotix.music.core.standalone.baseUI.BindingBottomSheetFragment
import com.garvotix.music.core.standalone.fragments.auth.adapters.SocialNetworksAdapter
import com.garvotix.music.core.standalone.fragments.auth.vm.SocialNetworkViewModel
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.databinding.DialogSocialNetworkBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The social networks to sign in with: a network's sign-in page opens in the web view, whose redirect
 * hands its code to [OAuthPhoneFragment].
 */
class SocialNetworkBottomFragment :
    BindingBottomSheetFragment<DialogSocialNetworkBinding>(DialogSocialNetworkBinding::inflate) {

    private val viewModel: SocialNetworkViewModel by viewModel()
    /**
     * Created with the fragment, not with its view, so the same adapter serves each new view.
     */
    private val socialNetworksAdapter = SocialNetworksAdapter()

    override fun addObservers() {
        viewModel.socialNetworks.observe(viewLifecycleOwner) {
            socialNetworksAdapter.listSocialNetworkLink = it
            // The list is assigned directly, so the whole adapter is refreshed.
            socialNetworksAdapter.notifyDataSetChanged()
        }
    }

    override fun listenButtonsClicks() {
        binding.buttonClose.setOnClickListener { dismiss() }
        socialNetworksAdapter.onItemClick = { url ->
            setFragment(FragmentWebView.newInstance(url))
            dismiss()
        }
    }

    override fun setupFragmentViews() {
        binding.recyclerAuthSocialNetwork.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SocialNetworksAdapter.itemDecoration)
            adapter = socialNetworksAdapter
        }
        // Loading starts after the adapter is attached, so the first result has a place to go.
        viewModel.getSocialNetworksLink()
    }
}
