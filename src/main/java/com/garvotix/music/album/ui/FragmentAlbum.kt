/*
 * Shows one album's screen: cover, title, like state, download badge, track count with total
 * length, the track list, and a play button whose label and action follow the shared player. Album
 * data, tracks, load state and like and download flags come as LiveData from the fragment's own
 * view model, while player state, the playing list and connectivity come from activity-scoped view
 * models. Every player-related observer ends in updateIsPlaying, which merges three cached fields
 * with the loaded album into one PLAYING, PAUSED or LOADING view. The extension properties look up
 * views afresh on each access, so they work only while the fragment has a view.
 */
package com.garvotix.music.album.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.album.vm.VmFragmentAlbum
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.PerformanceMeasurer
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.AlbumFull
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.SimpleDividerItemDecoration
import com.garvotix.music.core.ui.ViewLoadError
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.core.vm.VmNoInternet
import com.google.android.exoplayer2.Player
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Each of these properties runs findViewById on requireView at every access, so it throws before
 * onCreateView or after the view is destroyed, and the !! throws if the layout lacks the id.
 */
private val FragmentAlbum.toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)!!
private val FragmentAlbum.recycler_view get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
private val FragmentAlbum.btn_like get() = requireView().findViewById<ImageView>(R.id.btn_like)!!
private val FragmentAlbum.btn_menu get() = requireView().findViewById<View>(R.id.btn_menu)!!
private val FragmentAlbum.description get() = requireView().findViewById<TextView>(R.id.description)!!
private val FragmentAlbum.download_status get() = requireView().findViewById<View>(R.id.download_status)!!
private val FragmentAlbum.duration get() = requireView().findViewById<TextView>(R.id.duration)!!
private val FragmentAlbum.image get() = requireView().findViewById<ImageView>(R.id.image)!!
private val FragmentAlbum.main get() = requireView().findViewById<NestedScrollView>(R.id.main)!!
private val FragmentAlbum.no_internet get() = requireView().findViewById<ViewLoadError>(R.id.no_internet)!!
private val FragmentAlbum.play_button get() = requireView().findViewById<TextView>(R.id.play_button)!!
private val FragmentAlbum.play_button_image get() = requireView().findViewById<ImageView>(R.id.play_button_image)!!
private val FragmentAlbum.player_preparing_progress get() = requireView().findViewById<View>(R.id.player_preparing_progress)!!
private val FragmentAlbum.player_stub get() = requireView().findViewById<View>(R.id.player_stub)!!
private val FragmentAlbum.progress get() = requireView().findViewById<View>(R.id.progress)!!
private val FragmentAlbum.read_description_more get() = requireView().findViewById<TextView>(R.id.read_description_more)!!
private val FragmentAlbum.title get() = requireView().findViewById<TextView>(R.id.title)!!

class FragmentAlbum : Fragment() {
    val vm: VmFragmentAlbum by viewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()
    private val vmNoInternet: VmNoInternet by activityViewModel()
    private val themeUtils: ThemeUtils by inject()
    private val prefs: Prefs by inject()
    private val navigation: Navigation by inject()
    private val playerController: PlayerController by inject()
    private val networkUtils: NetworkUtils by inject()

    /**
     * These three fields cache the latest player values so that updateIsPlaying can recompute the
     * button from any single observer's change.
     */
    private var currentPlayerState: PlayerState = PlayerState.IDLE
    private var currentInternalPlayerState: Int = Player.STATE_IDLE
    private var currentPlayingAlbumId: Int = 0

    companion object {
        private const val KEY_ALBUM_ID = "KEY_ALBUM_ID"
        private const val KEY_TRACK_TO_PLAY_ID = "KEY_TRACK_TO_PLAY_ID"

        /**
         * The track id is stored only when positive; reading an absent key later gives 0.
         */
        fun newInstance(albumId: Int, trackToPlayId: Int = 0): FragmentAlbum {
            val args = Bundle()
            args.putInt(KEY_ALBUM_ID, albumId)
            if (trackToPlayId > 0) {
                args.putInt(KEY_TRACK_TO_PLAY_ID, trackToPlayId)
            }
            val fragment = FragmentAlbum()
            // The companion field is shared by all instances, so creating another fragment before
            // this album loads replaces the id awaiting analytics.
            albumIdToAnalytics = albumId
            fragment.arguments = args
            return fragment
        }

        /**
         * Holds the id whose open event is still unsent; it goes back to 0 once sent, so the event
         * fires at most once per newInstance call.
         */
        private var albumIdToAnalytics = 0
    }

    /**
     * Stays 0 until onViewCreated reads the display metrics; it is passed as both width and height
     * of the cover image.
     */
    private var screenWidth = 0

    /**
     * The adapter belongs to the fragment rather than the view, so it keeps its items across view
     * recreation; a tap on a track goes to vm.play.
     */
    val trackLargeAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            vm.play(track)
        }
    })

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.screen_album)
        toolbar.inflateMenu(R.menu.menu_item_settings)
        // Returning false leaves the click unconsumed after the settings screen is opened.
        toolbar.setOnMenuItemClickListener {
            navigation.showSettings()
            false
        }

        context?.let {
            toolbar.navigationIcon?.setColorFilter(themeUtils.getColor(it, R.attr.toolbar_text), PorterDuff.Mode.SRC_IN)

            val displayMetrics = it.resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
        }

        toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Fills the list from the last cached tracks at once, before the tracks observer delivers.
        trackLargeAdapter.setItems(vm.tracks.value)

        // The list dispatches no nested scroll events of its own.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = LinearLayoutManager(activity)
        context?.let { recycler_view.addItemDecoration(SimpleDividerItemDecoration(it)) }
        recycler_view.adapter = trackLargeAdapter

        // The content stays hidden behind the progress view until the state observer reports
        // READY.
        main.visibility = View.GONE
        progress.visibility = View.VISIBLE
        description.visibility = View.GONE
        read_description_more.visibility = View.GONE


        // Like button and play state are refreshed even when the album is null.
        vm.albumFull.observe(viewLifecycleOwner, { albumFull ->
            albumFull?.let {
                ImageManager.setImage(it.cover, image,
                        screenWidth, screenWidth, ResizeType.resize, R.drawable.ic_album_cover_375,
                        offlineMode = prefs.isOffline)
                title.text = it.name

                // The open event is sent only for the album this fragment was created for, and the
                // id is then cleared so later emissions do not resend it.
                if (it.id == albumIdToAnalytics && albumIdToAnalytics != 0) {
                    Analytics.Content.albumOpen(it.id, it.name)
                    albumIdToAnalytics = 0
                }
            }
            setupLikeButton()
            updateIsPlaying()
        })

        // Absent key gives 0 from getInt, the same value newInstance omits.
        val trackToPlayId = arguments?.getInt(KEY_TRACK_TO_PLAY_ID) ?: 0

        vm.tracks.observe(viewLifecycleOwner, { elements ->
            trackLargeAdapter.setItems(elements)
            // The durations are summed and split by 60 into two zero-padded fields; a sum of 135
            // gives "02:15" and 3725 gives "62:05".
            val totalDuration = elements.fold(0, { acc, track -> acc + track.duration })
            val hours = totalDuration / 60
            val minutes = totalDuration % 60
            val tracks_count = getString(R.string.tracks_count, elements.size)
            duration.text = tracks_count + ", " + hours.toString().padStart(2, '0') + ":" + minutes.toString().padStart(2, '0')
            updateIsPlaying()

            // Called on every tracks emission with the same id taken from the arguments.
            vm.playTrack(trackToPlayId)
        })
        vm.focusedTrackId.observe(viewLifecycleOwner, FragmentAlbumOnViewCreatedClosure7(this, view))
        // LOADING starts the load trace with the album id, and both READY and ERROR stop it.
        vm.state.observe(viewLifecycleOwner, {
            if (it != null) {
                when (it) {
                    VmFragmentAlbum.State.LOADING -> {
                        main.visibility = View.GONE
                        no_internet.hide()
                        progress.visibility = View.VISIBLE

                        PerformanceMeasurer.Traces.startFragmentAlbumLoading(arguments?.getInt(KEY_ALBUM_ID))
                    }
                    VmFragmentAlbum.State.READY -> {
                        main.visibility = View.VISIBLE
                        no_internet.hide()
                        progress.visibility = View.GONE

                        PerformanceMeasurer.Traces.stopFragmentAlbumLoading()
                    }
                    VmFragmentAlbum.State.ERROR -> {
                        main.visibility = View.GONE
                        no_internet.show()
                        progress.visibility = View.GONE

                        PerformanceMeasurer.Traces.stopFragmentAlbumLoading()
                    }
                }
            }
        })
        vm.updateLike.observe(viewLifecycleOwner, {
            if (it != null) {
                setupLikeButton()
            }
        })
        vm.isDownloaded.observe(viewLifecycleOwner, {
            download_status.visibility = if (it == true) View.VISIBLE else View.GONE
        })

        // Loading starts once the view exists; the retry button reloads the same album id.
        arguments?.let {
            val albumId = it.getInt(KEY_ALBUM_ID)
            vm.loadData(albumId)

            no_internet.setRetryClickListener { vm.loadData(albumId) }
        }

        btn_menu.setOnClickListener {
            navigation.showAlbumMenu(vm.albumFull.value as Album)
        }

        // Each player observer only updates its cached field and recomputes the button.
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner, {
            currentPlayerState = it
            updateIsPlaying()
        })
        vmPlayer.playerController.exoPlayerState.observe(viewLifecycleOwner, {
            currentInternalPlayerState = it
            updateIsPlaying()
        })
        // Any list that is not an album resets the id to 0, so no album screen then counts as the
        // playing one.
        vmPlayer.currentPlaylistInfo.observe(viewLifecycleOwner, { info ->
            if (info?.type == ListInfo.Type.ALBUM) {
                currentPlayingAlbumId = info.id ?: 0
            } else {
                currentPlayingAlbumId = 0
            }
            updateIsPlaying()
        })
        vmPlayer.playerController.error.observe(viewLifecycleOwner, {
            updateIsPlaying()
        })

        // A reload starts only when the connection returns and the last load ended in ERROR.
        vmNoInternet.internetMode.observe(viewLifecycleOwner, { internetMode ->
            no_internet.refresh(internetMode)

            if (internetMode == VmNoInternet.ConnectionMode.CONNECTED && vm.state.value == VmFragmentAlbum.State.ERROR) {
                no_internet.hide()
                arguments?.let {
                    val albumId = it.getInt(KEY_ALBUM_ID)
                    vm.loadData(albumId)
                }
            }
        })

        // The vertical scroll delta is passed on, positive when the content moves further down.
        main.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            networkUtils.showInternetModeMessage(scrollY - oldScrollY)
        })

        updateIsPlaying()
    }

    /**
     * The drawable follows vm.isCurrentAlbumLiked; setOnClickListener replaces any earlier
     * listener, so repeated calls do not stack clicks.
     */
    private fun setupLikeButton() {
        context?.let {
            if (vm.isCurrentAlbumLiked()) {
                btn_like.setImageDrawable(AppCompatResources.getDrawable(it, R.drawable.ic_like_full_20dp))
            } else {
                btn_like.setImageDrawable(AppCompatResources.getDrawable(it, R.drawable.ic_like))
            }
        }
        btn_like.setOnClickListener {
            vm.likeClick()
        }
    }

    /**
     * For example, if the player holds album 5 and this screen shows album 7, the result is PAUSED
     * whatever the player does; for the same album, PLAYING wins, an idle internal state gives
     * PAUSED, and a LOADING player state or buffering gives LOADING.
     */
    private fun updateIsPlaying() {
        // The stub takes the player view's visibility, or GONE when there is no activity or player
        // view.
        player_stub.visibility = (activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE)
        val albumId = (vm.albumFull.value as AlbumFull?)?.id ?: 0
        val numberOfTracks = vm.tracks.value?.size ?: 0
        // The button stays hidden until the album has a positive id and at least one track.
        if (albumId > 0 && numberOfTracks > 0) {
            val playerState = when {
                currentPlayingAlbumId != albumId -> PlayerState.PAUSED
                currentPlayerState == PlayerState.PLAYING -> PlayerState.PLAYING
                currentInternalPlayerState == Player.STATE_IDLE -> PlayerState.PAUSED
                currentPlayerState == PlayerState.LOADING -> PlayerState.LOADING
                currentInternalPlayerState == Player.STATE_BUFFERING -> PlayerState.LOADING
                else -> PlayerState.PAUSED
            }

            when (playerState) {
                PlayerState.PLAYING -> showPlaying()
                PlayerState.PAUSED -> showPaused()
                PlayerState.LOADING -> showLoading()
                else -> {
                }
            }
        } else {
            player_preparing_progress.visibility = View.GONE
            play_button.visibility = View.GONE
        }
    }

    /**
     * The button's visibility is left as it was; the icon is cleared and the click listener
     * removed so no action runs while loading.
     */
    private fun showLoading() {
        play_button_image.setImageResource(0)
        play_button.setOnClickListener(null)
        player_preparing_progress.visibility = View.VISIBLE
    }

    private fun showPlaying() {
        play_button.visibility = View.VISIBLE
        play_button.text = getString(R.string.pause)
        play_button_image.setImageResource(R.drawable.ic_player_small_pause)
        play_button.setOnClickListener {
            playerController.pause()
        }
        player_preparing_progress.visibility = View.GONE
    }

    private fun showPaused() {
        play_button.visibility = View.VISIBLE
        play_button.text = getString(R.string.listen)
        play_button_image.setImageResource(R.drawable.ic_player_small_play)
        play_button.setOnClickListener {
            // The playing album id is read at click time, so the choice follows the player's state
            // when tapped, not when the button was drawn.
            val isSameAlbum = currentPlayingAlbumId == ((vm.albumFull.value as AlbumFull?)?.id ?: 0)
            if (isSameAlbum) {
                playerController.play()
            } else {
                vm.playAlbum()
            }
        }
        player_preparing_progress.visibility = View.GONE
    }
}
