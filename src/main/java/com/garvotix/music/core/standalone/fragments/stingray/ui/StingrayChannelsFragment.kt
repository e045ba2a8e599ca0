/*
 * Shows the Stingray channel list in a recycler with swipe-to-refresh and sends clicks and
 * refreshes to the view model. Each emitted list fills the adapter, stops the refresh spinner and
 * may play, once, a channel whose id was passed in the arguments. While the view is started,
 * messages from the shared banner flow open a bottom dialog until the user dismisses one. The view
 * model is told the screen opened on resume and whenever the fragment is shown again.
 */
package com.garvotix.music.core.standalone.fragments.stingray.ui

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.dialog.stingray.BannerState
import com.garvotix.music.core.standalone.dialog.stingray.StingrayBottomDialog
import com.garvotix.music.core.standalone.fragments.stingray.adapter.StingrayChannelsAdapter
import com.garvotix.music.core.standalone.fragments.stingray.vm.StingrayChannelsViewModel
import com.garvotix.music.core.standalone.utils.extension.observeContentError
import com.garvotix.music.databinding.FragmentStingrayChannelsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class StingrayChannelsFragment : BindingFragment<FragmentStingrayChannelsBinding>(FragmentStingrayChannelsBinding::inflate) {


    private val viewModel: StingrayChannelsViewModel by viewModel()
    /**
     * Read from the arguments on every access, so it becomes null once the key is removed in
     * playChannelIfNeed.
     */
    private val channelIdToPlay: String?
        get() = arguments?.getString(CHANNEL_ID_TO_PLAY)
    private var stingrayDialog: StingrayBottomDialog? = null
    private var bannerJob: Job? = null
    /**
     * Nothing in this class resets the flag, so it holds for the life of this fragment instance.
     */
    private var isClose = false

    override fun onStart() {
        super.onStart()
        // One collector at a time: each start replaces the last one
        bannerJob?.cancel()
        bannerJob = BannerState.messageBanner.onEach {
            stingrayDialog?.dismiss()
            // Once the user has dismissed the banner dialog it is not shown again
            if (!isClose) {
                val dialog = StingrayBottomDialog(requireContext(), it)
                dialog.show()
                dialog.setOnDismissListener {
                    isClose = true
                    stingrayDialog = null
                }
                stingrayDialog = dialog
            }
        }.catch { }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenOpened()
    }

    /**
     * Showing a fragment through hide/show does not call onResume, so the screen-open event is
     * also sent here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.onScreenOpened()
        }
    }

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        setupRecycler()
        binding.llStingrayBanner.setOnClickListener {
            viewModel.openStingraySite()
        }
    }

    override fun addObservers() {
        binding.run {
            super.addObservers()
            observeContentError(
                viewModel,
                viewModel.channelsListLiveData,
                onError = { refresherStingray.isRefreshing = false },
                onRetryClicked = {
                    viewModel.updateChannelsList()
                }
            )
        }
    }

    override fun listenButtonsClicks() {
        binding.run {
            super.listenButtonsClicks()
            refresherStingray.setOnRefreshListener {
                // The spinner is turned off again by the list observer or by the onError callback
                // in addObservers.
                refresherStingray.isRefreshing = true
                viewModel.updateChannelsList()
            }
        }
    }

    private fun setupRecycler() = with(binding) {
        val adapter = StingrayChannelsAdapter(::handleStingrayChannelClick)
        rvStingrayChannels.adapter = adapter
        // Observing with the view lifecycle drops this observer when the view is destroyed, so a
        // recreated view does not stack observers.
        viewModel.channelsListLiveData.observe(viewLifecycleOwner) { channelsList ->
            refresherStingray.isRefreshing = false
            adapter.submitList(channelsList)
            playChannelIfNeed(channelsList)
        }
    }

    private fun playChannelIfNeed(channelsList: List<StingrayChannel>) {
        val channelId = this.channelIdToPlay ?: return
        // If the requested id is not in this list, the key stays in the arguments and a later list
        // can still start the channel.
        val channel = channelsList.firstOrNull { it.channelId == channelId } ?: return
        handleStingrayChannelClick(channel, ActionType.Play, channelsList)
        // Drop the request so the channel is not started again on the next list update
        arguments?.remove(CHANNEL_ID_TO_PLAY)
    }

    private fun handleStingrayChannelClick(
        clickedChannel: StingrayChannel,
        actionType: ActionType,
        channelsList: List<StingrayChannel>
    ) {
        viewModel.onChannelClick(clickedChannel, actionType, channelsList)
    }

    companion object {
        const val CHANNEL_ID_TO_PLAY = "CHANNEL_ID_TO_PLAY"

        /**
         * A null id is still stored under the key, but getString then returns null and nothing is
         * played.
         */
        fun newInstance(channelId: String? = null) = StingrayChannelsFragment().apply {
            arguments = bundleOf(CHANNEL_ID_TO_PLAY to channelId)
        }
    }
}
