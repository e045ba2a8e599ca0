/*
 * Shows one playlist screen. It loads a playlist by the id in its arguments through an
 * activity-scoped view model, then fills the title, track list, track-count text, cover collage
 * and download views from that view model's LiveData. Player state and the player's current list
 * come from IPlayer into two fields. updateIsPlaying combines those fields with the loaded
 * playlist's id to give the play button its play, pause or loading look. The view model's State
 * switches the screen between content, a progress bar and an error view.
 */
package com.garvotix.music.playlist.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.ui.MultiImageView
import com.garvotix.music.core.ui.ViewPlayerNew
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.vm.NoInternetViewModel
import com.garvotix.music.databinding.FragmentPlaylistBinding
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.playlist.vm.PlaylistViewModel
import com.garvotix.music.playlist.vm.PlaylistViewModel.State
import com.garvotix.music.track.model.Track
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Both view models are scoped to the activity, so the playlist, its state and the connection mode
 * are shared with other fragments of that activity and outlive this fragment's view.
 */
class PlaylistFragment :
    BindingFragment<FragmentPlaylistBinding>(PlaylistFragmentClosure) {
    /**
     * Holds the id of the playlist the player is playing from, or 0 when the player's list is not
     * a playlist. It is compared with the shown playlist's id.
     */
    private var currentPlayingPlaylistId = 0
    /**
     * Holds the screen width in pixels. It is used as both width and height of the cover, so the
     * cover is square, and it stays 0 if no context was available in setupFragmentViews.
     */
    private var screenWidth = 0
    internal val viewModel by activityViewModel<PlaylistViewModel>()
    private val noInternetViewModel by activityViewModel<NoInternetViewModel>()
    private val networkUtils by inject<NetworkUtils>()
    private val player by inject<IPlayer>()

    /**
     * Holds the last state the player emitted. A null emission falls back to IDLE, which
     * updateIsPlaying treats like PAUSED.
     */
    private var currentPlayerState = PlayerState.IDLE
    /**
     * Being lazy, the adapter is created once per fragment instance and is reused when the view is
     * recreated. Both setupFragmentViews and the playlist observer submit lists to it.
     */
    private val adapter by lazy {
        TrackAdapter(onItemAction = PlaylistFragmentAdapterClosure2x1(this))
    }

    companion object {
        private const val KEY_PLAYLIST_ID = "KEY_PLAYLIST_ID"

        /**
         * The id goes into the arguments and also into the companion field. That field is shared
         * by every instance, so calling newInstance(5) and then newInstance(9) leaves only 9
         * pending for the opened event.
         */
        fun newInstance(playlistId: Int): PlaylistFragment {
            val args = Bundle()
            args.putInt(KEY_PLAYLIST_ID, playlistId)

            val fragment = PlaylistFragment()
            playlistIdToAnalytics = playlistId
            fragment.arguments = args
            return fragment
        }

        // Playlist whose "opened" event is still to be logged; reset to 0 once sent.
        private var playlistIdToAnalytics = 0
    }

    override fun addObservers() {
        player.currentPlayerState().asLiveData().observe(viewLifecycleOwner) {
            currentPlayerState = it ?: PlayerState.IDLE
            updateIsPlaying()
        }

        // A null list info is ignored, so the previous id is kept. For example, a PLAYLIST list
        // with id 12 sets 12, while any other list type sets 0.
        player.currentPlayableListInfo().asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                currentPlayingPlaylistId = if (it.type == ListInfo.Type.PLAYLIST) {
                    it.id.orZero()
                } else {
                    0
                }
                updateIsPlaying()
            }
        }

        // The error value itself is not read. An error only triggers a recompute of the play
        // button.
        player.error().observe(viewLifecycleOwner) {
            updateIsPlaying()
        }

        noInternetViewModel.internetMode.observe(
            viewLifecycleOwner,
            PlaylistFragmentAddObserversClosure1x4(binding, this),
        )

        viewModel.playlist.observe(viewLifecycleOwner) { playlist ->
            playlist ?: return@observe
            binding.title.text = playlist.title
            // The opened event is sent at most once per pending id. The id must match and be
            // nonzero, and it is then reset to 0 so that later emissions, such as a retry reload,
            // do not log it again.
            if (playlist?.id == playlistIdToAnalytics &&
                playlistIdToAnalytics != 0
            ) {
                Analytics.logEventToFirebase(
                    FirebaseAnalyticEvent.CONTENT_PLAYLIST_OPENED,
                    bundleOf(
                        AnalyticsProperty.CONTENT_PAYLIST_ID.type to playlist.id,
                        AnalyticsProperty.CONTENT_PLAYLIST_NAME.type to playlist.title,
                    ),
                )
                playlistIdToAnalytics = 0
            }
            adapter.submitList(playlist.tracks)
            // isInvisible hides the button but keeps its layout space, unlike isVisible.
            binding.playButton.isInvisible = playlist.tracks.isEmpty()
            // The count text comes from Utils.skl, which is given the track count, the current
            // locale code and three string resources.
            binding.duration.text =
                Utils.skl(
                    playlist.tracks.size,
                    Locale.currentCode,
                    getString(R.string.tracks_1),
                    getString(R.string.tracks_2),
                    getString(R.string.tracks_0),
                    true,
                )
            // A new MultiImageView is built on every playlist emission. It is attached to
            // coverImageview with a square size of screenWidth.
            val multiImageView = MultiImageView(
                context = binding.coverImageview.context,
                parent = binding.coverImageview,
                coverWidth = screenWidth,
                coverHeight = screenWidth,
            )
            multiImageView.clearSources()
            // A null cover becomes an empty string, so every track adds exactly one source.
            playlist.tracks.forEach {
                multiImageView.addSource(it.cover.orEmpty())
            }
            multiImageView.draw(PlaylistFragmentAddObserversClosure1x5x3)

            // Removing this owner's observers first means each playlist emission leaves one works
            // observer that holds the latest playlist, instead of stacking a new one every time.
            viewModel.works.removeObservers(viewLifecycleOwner)
            viewModel.works.observe(
                viewLifecycleOwner,
                PlaylistFragmentAddObserversClosure1x5x4(this, playlist),
            )

            viewModel.downloadedState.removeObservers(viewLifecycleOwner)
            viewModel.downloadedState.observe(
                viewLifecycleOwner,
                PlaylistFragmentAddObserversClosure1x5x5(binding),
            )
            // The playlist id may have changed, so the play button is recomputed against it.
            updateIsPlaying()
        }

        viewModel.state.observe(viewLifecycleOwner) {
            updateIsPlaying()
            when (it) {
                // A null state is handled only by backStack(), with no view changes.
                null -> backStack()

                State.LOADING -> {
                    binding.apply {
                        main.isVisible = false
                        noInternet.hide()
                        progressBar.isVisible = true
                    }
                }

                State.ERROR -> {
                    binding.apply {
                        main.isVisible = false
                        noInternet.setCustomTextAndIcon(
                            imageResource = R.drawable.ic_playlist_unavailable,
                            textFirst = getString(R.string.playlist_getting_error_unavailable),
                        )
                        noInternet.show()
                        progressBar.isVisible = false
                    }
                }

                State.READY -> {
                    binding.apply {
                        main.isVisible = true
                        noInternet.hide()
                        progressBar.isVisible = false
                    }
                }

                // This uses the same error view as ERROR, differing only in icon and text.
                State.PLAYLIST_CLOSED -> {
                    binding.apply {
                        main.isVisible = false
                        noInternet.setCustomTextAndIcon(
                            imageResource = R.drawable.ic_playlist_closed,
                            textFirst = getString(R.string.playlist_getting_error_locked),
                        )
                        noInternet.show()
                        progressBar.isVisible = false
                    }
                }
            }
        }
    }

    override fun listenButtonsClicks() {
        binding.btnShare.setOnClickListener {
            viewModel.shareClick()
        }

        binding.downloadAllButton.setAction {
            viewModel.downloadAllClick(requireContext())
        }

        // The delta is positive when scrolling down. For example, scrollY 300 with oldScrollY 250
        // passes 50.
        binding.main.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                val deltaY = scrollY - oldScrollY
                networkUtils.showInternetModeMessage(deltaY)
            },
        )

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun setupFragmentViews() {
        binding.toolbar.inflateMenu(R.menu.menu_item_menu)
        // Every menu item calls the same showMenuClick.
        binding.toolbar.setOnMenuItemClickListener {
            viewModel.showMenuClick()
            false
        }
        context?.let {
            val displayMetrics = it.resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
        }
        binding.coverImageview.clipToOutline = true
        // The activity-scoped view model may still hold a playlist, so the list is filled from it
        // at once, or left empty when it holds none.
        adapter.submitList(viewModel.playlist.value?.tracks ?: listOf())

        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        // The progress bar shows until the state observer picks a visible view.
        binding.main.isVisible = false
        binding.progressBar.isVisible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is loaded and no retry listener is set.
        arguments?.let {
            val playlistId = it.getInt(KEY_PLAYLIST_ID)
            viewModel.initDownloadWork(playlistId)
            viewModel.loadData(playlistId)
            // Retry reloads only while the connection mode is CONNECTED. Otherwise a tap does
            // nothing.
            binding.noInternet.setRetryClickListener {
                if (noInternetViewModel.internetMode.value == NoInternetViewModel.ConnectionMode.CONNECTED) {
                    viewModel.loadData(playlistId)
                }
            }
        }
    }

    private fun updateIsPlaying() {
        // The stub copies the visibility of the activity's player_view, or becomes GONE when that
        // view is not found.
        binding.playerStub.visibility = activity?.findViewById<ViewPlayerNew?>(R.id.player_view)?.visibility ?: View.GONE
        val playlist = viewModel.playlist.value
        // A mismatched id wins over the player state. If the player is playing playlist 7, this
        // screen shows PLAYING for playlist 7 but PAUSED for playlist 3. orZero turns a missing
        // playlist into 0, which equals the id set for non-playlist lists, so in that case the
        // player state decides.
        val playerState = if (currentPlayingPlaylistId != playlist?.id.orZero()) {
            PlayerState.PAUSED
        } else if (currentPlayerState == PlayerState.PLAYING) {
            PlayerState.PLAYING
        } else if (currentPlayerState == PlayerState.LOADING) {
            PlayerState.LOADING
        } else {
            PlayerState.PAUSED
        }

        when (playerState) {
            PlayerState.PLAYING -> {
                showPlaying()
            }

            PlayerState.PAUSED -> {
                showPaused()
            }

            PlayerState.LOADING -> {
                showLoading()
            }

            else -> {
            }
        }
    }

    /**
     * Clearing the image and the click listener makes taps do nothing while the player prepares.
     * The button's visibility and text are left as they were.
     */
    private fun showLoading() {
        binding.apply {
            playButtonImage.setImageResource(0)
            playButton.setOnClickListener(null)
            playerPreparingProgress.visibility = View.VISIBLE
        }
    }

    private fun showPlaying() {
        binding.apply {
            playButton.visibility = View.VISIBLE
            playButtonImage.setImageResource(R.drawable.ic_player_small_pause)
            playButton.setOnClickListener {
                player.pause()
            }
            playerPreparingProgress.visibility = View.GONE
        }
    }

    /**
     * Restores the listen-all text. The click compares ids when tapped, not when drawn: if the
     * player is on another list, the view model starts this playlist, and otherwise the player
     * resumes.
     */
    private fun showPaused() {
        binding.apply {
            playButton.visibility = View.VISIBLE
            playButtonText.text = getString(R.string.listen_all)
            playButtonImage.setImageResource(R.drawable.ic_player_small_play)
            playButton.setOnClickListener {
                if (currentPlayingPlaylistId != viewModel.playlist.value?.id.orZero()) {
                    viewModel.playPlaylist()
                } else {
                    player.play()
                }
            }
            playerPreparingProgress.visibility = View.GONE
        }
    }

    /**
     * Maps each track action to a view model call. Any other ActionType is ignored.
     */
    internal fun handleTrackAction(track: Track, actionType: ActionType) {
        when (actionType) {
            is ActionType.ItemClick -> viewModel.play(track)
            is ActionType.DownloadClick -> viewModel.download(track)
            is ActionType.MenuClick -> viewModel.showTrackMenu(track)
            else -> {
            }
        }
    }
}
