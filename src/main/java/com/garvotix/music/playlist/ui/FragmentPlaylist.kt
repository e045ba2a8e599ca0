/*
 * Shows a single playlist screen. It loads the playlist whose id is passed in the fragment
 * arguments, then fills in the title, track list, total duration, cover mosaic and download badge
 * from the view model's LiveData. The loading, ready and error states switch between a progress
 * bar, the main scroll content and a no-internet panel, and regaining a connection while in error
 * reloads the playlist. Player state, internal player state, the currently playing list and player
 * errors each update fields that updateIsPlaying combines to choose how the play button looks and
 * what it does.
 */
package com.garvotix.music.playlist.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvotix.music.R
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.MultiImageView
import com.garvotix.music.core.ui.SimpleDividerItemDecoration
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.databinding.FragmentPlaylistBinding
import com.garvotix.music.playlist.vm.VmFragmentPlaylist
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentPlaylist : Fragment() {
    /**
     * The getter binds again on every access, so each use creates a new binding object, and it
     * throws whenever the fragment has no view, for example before onCreateView returns or after
     * the view is destroyed.
     */
    private val binding get() = FragmentPlaylistBinding.bind(requireView())
    companion object {
        private const val KEY_PLAYLIST_ID = "KEY_PLAYLIST_ID"

        // This lives in the companion, so all instances share it. newInstance sets it, and the
        // playlist observer resets it to 0 after logging, so each newInstance call logs at most
        // one open event. If a second newInstance runs before the first load, only the later id is
        // kept.
        private var playlistIdToAnalytics: Int = 0

        // Create the fragment through this factory so that the id reaches both the arguments read
        // in onViewCreated and the shared analytics id.
        fun newInstance(playlistId: Int): FragmentPlaylist {
            val args = Bundle()
            args.putInt(KEY_PLAYLIST_ID, playlistId)
            val fragment = FragmentPlaylist()
            playlistIdToAnalytics = playlistId
            fragment.arguments = args
            return fragment
        }
    }

    internal val vm: VmFragmentPlaylist by viewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()
    private val vmNoInternet: VmNoInternet by activityViewModel()

    /**
     * Holds 0 when nothing is playing or the current list is not a playlist. The
     * currentPlaylistInfo observer keeps it up to date.
     */
    private var currentPlayingPlaylistId: Int = 0
    internal var currentPlayerState: PlayerState =
        PlayerState.IDLE
    // Internal player state: 1 = idle, 2 = buffering
    internal var currentInternalPlayerState: Int = 1
    /**
     * Set from the display metrics in onViewCreated and used for both sides of the cover mosaic,
     * so the cover is square. It stays 0 if there is no context.
     */
    private var screenWidth = 0

    private val bm: LocalBroadcastManager by inject()
    private val themeUtils: ThemeUtils by inject()
    private val networkUtils: NetworkUtils by inject()
    private val navigation: Navigation by inject()
    private val playerController: PlayerController by inject()
    private val internetModeUtils: InternetModeUtils by inject()

    /**
     * Built when the fragment is constructed. Tapping a track row goes to vm.play.
     */
    internal var adapter = TrackLargeAdapter(object :
        BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            vm.play(track)
        }
    })

    private var images: List<ImageView>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setTitle(R.string.screen_playlist)

        binding.toolbar.inflateMenu(R.menu.menu_item_settings)
        binding.toolbar.setOnMenuItemClickListener {
            navigation.showSettings()
            false
        }

        context?.let { context ->
            binding.toolbar.navigationIcon?.setColorFilter(
                themeUtils.getColor(context, R.attr.toolbar_text),
                PorterDuff.Mode.SRC_IN
            )

            val displayMetrics = context.resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
        }

        binding.toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Uses screenWidth for both width and height. It was set just above, so it is already
        // filled in here.
        val mosaic = MultiImageView(view.context, binding.coverImageview, screenWidth, screenWidth)
        // Fills the adapter with the tracks the view model already holds, for example after a
        // configuration change, before any observer fires.
        adapter.setItems(vm.tracks.value)

        // The list sits inside the NestedScrollView binding.main, so the outer view does the
        // scrolling.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        context?.let { context ->
            binding.recyclerView.addItemDecoration(
                SimpleDividerItemDecoration(
                    context
                )
            )
        }
        binding.recyclerView.adapter = adapter

        // The screen starts in the loading look until the state observer delivers a value.
        binding.main.visibility = View.GONE
        binding.progress.visibility = View.VISIBLE

        vm.playlist.observe(viewLifecycleOwner, Observer { playlist ->
            playlist?.apply {
                binding.title.text = playlist.title
            }

            adapter.setParentPlaylist(playlist)
            updateIsPlaying()

            // Logs only when this is the playlist passed to the most recent newInstance. Resetting
            // the id to 0 stops repeat events when the playlist is emitted again.
            if (playlist != null && playlist.id == playlistIdToAnalytics && playlistIdToAnalytics != 0) {
                Analytics.Content.playlistOpen(playlist.id, playlist.title)
                playlistIdToAnalytics = 0
            }
        })

        vm.tracks.observe(viewLifecycleOwner, Observer { tracks ->

            adapter.setItems(tracks)

            // For example, tracks of 200 and 145 give 345, so minutes is 5, seconds is 45 and the
            // text ends in "05:45". Minutes are not split into hours, so 3725 gives "62:05".
            var totalDurationSeconds = 0
            tracks.forEach {
                totalDurationSeconds += it.duration
            }
            val minutes: Int = totalDurationSeconds / 60
            val seconds: Int = totalDurationSeconds % 60

            val playlistDurationString  = getString(R.string.tracks_count, tracks.size)
            binding.duration.text = "$playlistDurationString, ${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"

            // The mosaic is rebuilt on every emission from the covers of the tracks that have one.
            // Tracks without a cover are skipped.
            mosaic.clearSources()
            tracks.forEach {
                it.cover?.let { mosaic.addSource(it) }
            }
            mosaic.draw { }
        })

        // A null state leaves the views as they are.
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                VmFragmentPlaylist.State.LOADING -> {
                    binding.main.visibility = View.GONE
                    binding.noInternet.hide()
                    binding.progress.visibility = View.VISIBLE
                }
                VmFragmentPlaylist.State.READY -> {
                    binding.main.visibility = View.VISIBLE
                    binding.noInternet.hide()
                    binding.progress.visibility = View.GONE
                }
                VmFragmentPlaylist.State.ERROR -> {
                    binding.main.visibility = View.GONE
                    binding.noInternet.show()
                    binding.progress.visibility = View.GONE
                }
                null -> {
                }
            }
        })

        vm.isDownloaded.observe(viewLifecycleOwner, Observer {
            // Only an explicit true shows the badge. Null and false hide it.
            binding.downloadStatus.visibility = if (it == true) View.VISIBLE else View.GONE
        })

        // Runs whenever arguments exist. A missing key reads as 0. Loading starts only after the
        // observers above are registered.
        arguments?.getInt(KEY_PLAYLIST_ID)?.let { playlistId ->
            vm.loadData(playlistId)
            binding.noInternet.setRetryClickListener(
                FragmentPlaylistOnViewCreatedInlinedLetLambda1(playlistId, this)
            )
        }

        binding.btnMenu.setOnClickListener {
            vm.showMenuClick()
        }

        // Each player observer below stores its value, if it has one, and then recomputes the play
        // button.
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner, Observer { state ->
            currentPlayerState = state
            updateIsPlaying()
        })

        vmPlayer.playerController.exoPlayerState.observe(viewLifecycleOwner, Observer { state ->
            currentInternalPlayerState = state
            updateIsPlaying()
        })

        vmPlayer.currentPlaylistInfo.observe(viewLifecycleOwner, Observer { listInfo ->
            currentPlayingPlaylistId = if (listInfo?.type == ListInfo.Type.PLAYLIST)
                listInfo.id ?: 0
            else 0

            updateIsPlaying()
        })

        // The error value is not used. Any error just triggers a recompute.
        vmPlayer.playerController.error.observe(viewLifecycleOwner, Observer { error ->
            updateIsPlaying()
        })

        vmNoInternet.internetMode.observe(viewLifecycleOwner, Observer {
            binding.noInternet.refresh(it)
            // Retries automatically only when the connection returns while this screen is showing
            // its error state.
            if (it == VmNoInternet.ConnectionMode.CONNECTED
                && vm.state.value == VmFragmentPlaylist.State.ERROR) {
                binding.noInternet.hide()
                arguments?.getInt(KEY_PLAYLIST_ID)?.let { playlistId ->
                    vm.loadData(playlistId)
                }
            }
        })

        // Passes the vertical scroll delta. It is positive when scrolling down and negative when
        // scrolling up.
        binding.main.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            networkUtils.showInternetModeMessage(scrollY - oldScrollY)
        })

        // Draws the play button once from the default field values, before any observer has fired.
        updateIsPlaying()
    }

    private fun updateIsPlaying() {
        // Copies the visibility of the activity's player view. If that view is not found, it uses
        // GONE.
        binding.playerStub.visibility =
            activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        val id = vm.playlist.value?.id ?: 0
        // This is used as a count: the play button appears only for a loaded playlist with a
        // positive id and at least one track.
        val tracks = vm.playlist.value?.tracks ?: 0
        if (id > 0 && tracks > 0) {

            // Another playlist always shows as paused. For this playlist, PLAYING wins. Internal
            // state 1 then forces PAUSED even if the player reports LOADING. Otherwise LOADING
            // from either source shows a spinner. Example: player LOADING with internal state 2
            // gives LOADING.
            val state = if (currentPlayingPlaylistId == id) {
                if (currentPlayerState == PlayerState.PLAYING) {
                    PlayerState.PLAYING
                } else {
                    if (currentInternalPlayerState == 1) {
                        PlayerState.PAUSED
                    } else {
                        if (currentPlayerState == PlayerState.LOADING) {
                            PlayerState.LOADING
                        } else {
                            if (currentInternalPlayerState == 2) {
                                PlayerState.LOADING
                            } else {
                                PlayerState.PAUSED
                            }
                        }
                    }
                }
            } else {
                PlayerState.PAUSED
            }

            // The decision above only yields these three states. The empty else keeps the when
            // exhaustive.
            when (state) {
                PlayerState.PLAYING -> {
                    showPlaying()
                }
                PlayerState.PAUSED -> {
                    showPaused()
                }
                PlayerState.LOADING -> {
                    showLoading()
                }
                else -> {}
            }
        } else {
            // Without a usable playlist, both the spinner and the button are hidden.
            binding.playerPreparingProgress.visibility = View.GONE
            binding.playButton.visibility = View.GONE
        }
    }

    private fun showLoading() {
        // This leaves the button's visibility as it was but removes its icon and click handler, so
        // taps do nothing while loading.
        binding.playButtonImage.setImageResource(0)
        binding.playButton.setOnClickListener(null)
        binding.playerPreparingProgress.visibility = View.VISIBLE
    }

    private fun showPlaying() {
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.text = getString(R.string.pause)
        binding.playButtonImage.setImageResource(R.drawable.ic_player_small_pause)
        binding.playButton.setOnClickListener {
            playerController.pause()
        }
        binding.playerPreparingProgress.visibility = View.GONE
    }

    private fun showPaused() {
        binding.playButton.visibility = View.VISIBLE
        binding.playButton.text = getString(R.string.listen)
        binding.playButtonImage.setImageResource(R.drawable.ic_player_small_play)
        binding.playButton.setOnClickListener {
            // Reads the id when the button is clicked, not when the listener is set, so a later
            // playlist update is respected.
            val id = vm.playlist.value?.id ?: 0

            // Resumes the player if this playlist is already the current list. Otherwise the view
            // model starts playing this playlist.
            if (currentPlayingPlaylistId == id) {
                playerController.play()
            } else {
                vm.playPlaylist()
            }
        }
        binding.playerPreparingProgress.visibility = View.GONE
    }
}
