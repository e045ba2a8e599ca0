/*
 * Shows one music selection (a curated track list): its cover, title, expandable description, like
 * and download status, track list with total length, and a play/pause button. On view creation it
 * loads the selection by the id from its arguments and observes LiveData from its own view model,
 * the activity's player view model and a connectivity view model. Every player-related emission is
 * cached in fields and funnelled into updateIsPlaying, which decides which of showPlaying,
 * showPaused or showLoading configures the play button. All view access goes through requireView,
 * so these methods must only run while the view exists.
 */
package com.garvotix.music.selection.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.PerformanceMeasurer
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerErrorType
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
import com.garvotix.music.selection.vm.VmFragmentSelection

import com.google.android.exoplayer2.Player


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Each of these properties calls findViewById on every access, with no caching, and the !! throws
 * NullPointerException if the layout lacks that id.
 */
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
private val View.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)!!
private val View.btn_like get() = findViewById<ImageView>(R.id.btn_like)!!
private val View.btn_menu get() = findViewById<View>(R.id.btn_menu)!!
private val View.description get() = findViewById<TextView>(R.id.description)!!
private val View.download_status get() = findViewById<View>(R.id.download_status)!!
private val View.duration get() = findViewById<TextView>(R.id.duration)!!
private val View.image get() = findViewById<ImageView>(R.id.image)!!
private val View.main get() = findViewById<NestedScrollView>(R.id.main)!!
private val View.no_internet get() = findViewById<ViewLoadError>(R.id.no_internet)!!
private val View.play_button get() = findViewById<TextView>(R.id.play_button)!!
private val View.play_button_image get() = findViewById<ImageView>(R.id.play_button_image)!!
private val View.player_preparing_progress get() = findViewById<View>(R.id.player_preparing_progress)!!
private val View.player_stub get() = findViewById<View>(R.id.player_stub)!!
private val View.progress get() = findViewById<View>(R.id.progress)!!
private val View.read_description_more get() = findViewById<TextView>(R.id.read_description_more)!!
private val View.title get() = findViewById<TextView>(R.id.title)!!

/**
 * Built through newInstance, which puts the selection id, and optionally a track to start, into
 * the arguments that onViewCreated reads back.
 */
class FragmentSelection : Fragment() {

    companion object {
        private const val KEY_SELECTION_ID: String = "KEY_SELECTION_ID"
        private const val KEY_TRACK_TO_PLAY_ID: String = "KEY_TRACK_TO_PLAY_ID"

        private const val DESCRIPTION_MAX_LINES: Int = 10
        private const val DESCRIPTION_DEFAULT_LINES: Int = 3

        /**
         * Lives in the companion, so it is shared by all instances; newInstance sets it and the
         * selection observer clears it after logging, so the open event is sent once per
         * newInstance call even if the selection LiveData emits again.
         */
        private var selectionIdToAnalytics: Int = 0

        /**
         * A trackToPlayFromNotification of 0 is not stored, and Bundle.getInt returns 0 for a
         * missing key, so 0 means no track to play.
         */
        fun newInstance(selectionId: Int, trackToPlayFromNotification: Int = 0): FragmentSelection {
            val args = Bundle()
            args.putInt(KEY_SELECTION_ID, selectionId)

            if (trackToPlayFromNotification != 0) {
                args.putInt(KEY_TRACK_TO_PLAY_ID, trackToPlayFromNotification)
            }

            val fragment = FragmentSelection()
            selectionIdToAnalytics = selectionId

            fragment.arguments = args
            return fragment
        }
    }

    internal val vm: VmFragmentSelection by viewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()
    private val vmNoInternet by activityViewModel<VmNoInternet>()

    private val themeUtils: ThemeUtils by inject()
    private val networkUtils: NetworkUtils by inject()
    private val prefs: Prefs by inject()
    private val navigation: Navigation by inject()

    private val playerController by inject<PlayerController>()

    /**
     * Last states seen from the player observers, cached so updateIsPlaying can combine both; they
     * start idle until the first emission.
     */
    internal var currentPlayerState: PlayerState = PlayerState.IDLE
    internal var currentInternalPlayerState = Player.STATE_IDLE

    /**
     * Stays 0 until onViewCreated has a context; used as both sides of the cover image and as the
     * measuring width for the description.
     */
    internal var screenWidth: Int = 0

    /**
     * Id of the selection the player is currently playing, or 0 when the current list is not a
     * selection or is absent.
     */
    private var currentPlayingSelectionId: Int = 0

    /**
     * Created with the fragment, so it outlives each view; a tap on a track row goes to vm.play.
     */
    private val trackLargeAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            vm.play(track)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar setup: a single menu whose every item opens settings, the navigation icon tinted
        // with the theme's toolbar text colour, and back navigation that pops the fragment back
        // stack.
        this.requireView().toolbar.setTitle(R.string.screen_selection)

        // инфлейтим меню
        this.requireView().toolbar.inflateMenu(R.menu.menu_item_settings)

        // handling menu item clicks
        this.requireView().toolbar.setOnMenuItemClickListener (object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                navigation.showSettings()
                return false
            }
        })

        context?.let {
            this.requireView().toolbar.navigationIcon?.setColorFilter(themeUtils.getColor(it, R.attr.toolbar_text), android.graphics.PorterDuff.Mode.SRC_IN)

            //define size of image
            screenWidth = it.resources.displayMetrics.widthPixels
        }

        this.requireView().toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Seeds the adapter with whatever tracks the view model already holds, for instance after
        // the view is recreated, before the observer below fires.
        trackLargeAdapter.setItems(vm.tracks.value)
        this.requireView().recycler_view.isNestedScrollingEnabled = false
        this.requireView().recycler_view.layoutManager = LinearLayoutManager(activity)
        context?.let {
            this.requireView().recycler_view.addItemDecoration(SimpleDividerItemDecoration(it))
        }
        this.requireView().recycler_view.adapter = trackLargeAdapter

        // Starts in the loading look; the state observer switches between content, error and
        // progress from here on.
        this.requireView().main.isVisible = false
        this.requireView().progress.isVisible = true
        // Keeps a spacer the same visibility as the activity's player view, so content is not
        // hidden under it; GONE if either is missing.
        this.requireView().player_stub.visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        // 0 when no track was passed from a notification.
        val trackToPlayId = arguments?.getInt(KEY_TRACK_TO_PLAY_ID) ?: 0

        // The selection can be null; like and play state are refreshed in either case.
        vm.selection.observe(viewLifecycleOwner, Observer<Selection?> { selection ->
            if (selection != null) {
                val image = selection.cover

                ImageManager.setImage(
                    imageFileName = image,
                    imageView = this.requireView().image,
                    imageWidth = screenWidth,
                    imageHeight = screenWidth,
                    resizeType = ResizeType.crop,
                    placeholder = R.drawable.ic_compilation_cover_180,
                    offline = prefs.isOffline
                )
                this.requireView().title.text = selection.title

                setupReadMoreButton(selection)

                // Logs the open event only for the id given to newInstance, and only once.
                if (selection.id == selectionIdToAnalytics && selectionIdToAnalytics != 0) {
                    Analytics.Content.selectionOpen(selection.id, selection.title)
                    selectionIdToAnalytics = 0
                }
            }

            setupLikeButton()
            updateIsPlaying()
        })

        // Each emission rebuilds the list, sums track durations and formats the header; a total of
        // 3725 gives seconds 5 and minutes 62, shown as 62:05, so minutes are never split into
        // hours.
        vm.tracks.observe(viewLifecycleOwner, Observer<List<Track>> { list ->
            trackLargeAdapter.setItems(list)
            trackLargeAdapter.notifyDataSetChanged()

            var tracksDuration = 0
            list.forEach {
                tracksDuration += it.duration
            }

            val seconds = tracksDuration % 60
            val minutes = tracksDuration / 60

            val countText = getString(R.string.tracks_count, list.size)
            this.requireView().duration.text = "$countText, ${minutes.toString().padStart(2,'0')}:${seconds.toString().padStart(2, '0')}"

            // Runs on every track list emission, passing 0 when no notification track was given.
            vm.playFromNotification(trackToPlayId)
        })

        // ERROR and READY stop the loading trace, and LOADING starts it with the selection id.
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                when (state) {
                    VmFragmentSelection.State.ERROR -> {
                        this.requireView().main.isVisible = false
                        this.requireView().no_internet.show()
                        this.requireView().progress.isVisible = false
                        PerformanceMeasurer.Traces.stopFragmentSelectionLoading()
                    }
                    VmFragmentSelection.State.READY -> {
                        this.requireView().main.isVisible = true
                        this.requireView().no_internet.hide()
                        this.requireView().progress.isVisible = false
                        PerformanceMeasurer.Traces.stopFragmentSelectionLoading()
                    }
                    VmFragmentSelection.State.LOADING -> {
                        this.requireView().main.isVisible = false
                        this.requireView().no_internet.hide()
                        this.requireView().progress.isVisible = true
                        PerformanceMeasurer.Traces.startFragmentSelectionLoading(arguments?.getInt(KEY_SELECTION_ID))
                    }
                }
            }
        })

        vm.updateLike.observe(viewLifecycleOwner, Observer<Boolean?> { state ->
            state?.let {
                setupLikeButton()
            }
        })

        // A null value counts as not downloaded.
        vm.isDownloaded.observe(viewLifecycleOwner, Observer<Boolean?> { isDownloaded ->
            this.requireView().download_status.isVisible =  isDownloaded == true
        })


        // getInt yields 0 for a missing key, so this runs whenever arguments exist; the same id is
        // reused by the retry button.
        arguments?.getInt(KEY_SELECTION_ID)?.let {
            vm.loadData(it)

            this.requireView().no_internet.setRetryClickListener { vm.loadData(it) }
        }

        this.requireView().btn_menu.setOnClickListener {
            navigation.showSelectionMenu(vm.selection.value)
        }

        // The next four observers store their value and recompute the play button; the error
        // observer only triggers the recompute.
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner, Observer<PlayerState> { state ->
            currentPlayerState = state
            updateIsPlaying()
        })

        vmPlayer.playerController.exoPlayerState.observe(viewLifecycleOwner, Observer<Int> { state ->
            currentInternalPlayerState = state
            updateIsPlaying()
        })

        vmPlayer.currentPlaylistInfo.observe(viewLifecycleOwner, Observer<ListInfo> { listInfo ->
            currentPlayingSelectionId = if (listInfo != null && listInfo.type == ListInfo.Type.SELECTION) {
                listInfo.id ?: 0
            } else 0

            updateIsPlaying()
        })

        vmPlayer.playerController.error.observe(viewLifecycleOwner, Observer<PlayerErrorType?> { state ->
            updateIsPlaying()
        })

        vmNoInternet.internetMode.observe(viewLifecycleOwner, Observer<VmNoInternet.ConnectionMode> { connectionMode ->
            this@FragmentSelection.requireView().no_internet.refresh(connectionMode)

            // When connectivity returns after a failed load, hides the error view and reloads
            // automatically without waiting for the retry tap.
            if (connectionMode == VmNoInternet.ConnectionMode.CONNECTED && vm.state.value == VmFragmentSelection.State.ERROR) {
                this.requireView().no_internet.hide()
                arguments?.getInt(KEY_SELECTION_ID)?.let {
                    vm.loadData(it)
                }
            }
        })


        this.requireView().main.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Passes the vertical scroll delta, positive when scrolling down and negative when
                // scrolling up.
                networkUtils.showInternetModeMessage(scrollY - oldScrollY)
            }
        })

        updateIsPlaying()
    }

    /**
     * Called on each selection emission and each updateLike signal; reapplies the icon from the
     * view model's liked flag and reattaches the click listener.
     */
    private fun setupLikeButton() {
        val isLiked = vm.isCurrentSelectionLiked()
        configureLike(isLiked)

        this.requireView().btn_like.setOnClickListener {
            vm.likeClick()
        }
    }

    private fun configureLike(isLiked: Boolean) {
        if (isLiked) {
            this.requireView().btn_like.setImageResource(R.drawable.ic_like_full_20dp)
        } else {
            this.requireView().btn_like.setImageResource(R.drawable.ic_like)
        }
    }

    /**
     * Renders the HTML description and counts its lines in an unattached TextView measured at
     * exactly screenWidth with unbounded height. Over 3 lines shows the read-more control; over 10
     * also sets the flag handed to its click handler along with the context, this fragment and the
     * selection. For example, 7 lines show read-more with the flag false, and 2 lines hide
     * read-more.
     */
    private fun setupReadMoreButton(selection: Selection) {
        context?.let { context ->
            if (selection.description.isNotBlank()) {
                // The flags overload of Html.fromHtml exists only from API 24; older devices use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.requireView().description.text = Html.fromHtml(selection.description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    this.requireView().description.text = Html.fromHtml(selection.description)
                }

                // смотрим, сколько у текста строчек
                val helpTextView = TextView(context)
                helpTextView.text = this.requireView().description.text

                val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
                val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                helpTextView.measure(widthSpec, heightSpec)
                val showLoadPeopleButton: Boolean = helpTextView.lineCount > DESCRIPTION_MAX_LINES
                val canExpandText = helpTextView.lineCount > DESCRIPTION_DEFAULT_LINES

                if (canExpandText) {
                    this.requireView().read_description_more.visibility = View.VISIBLE
                    this.requireView().read_description_more.setOnClickListener(FragmentSelectionSetupReadMoreButtonInlinedLetLambda1(showLoadPeopleButton, context, this, selection))
                } else {
                    this.requireView().read_description_more.visibility = View.GONE
                }

                this.requireView().read_description_more.text = getString(R.string.people_description_read_more)
                this.requireView().description.visibility = View.VISIBLE
                this.requireView().description.maxLines = DESCRIPTION_DEFAULT_LINES
                // Returning here skips the hiding below, which applies only with no context or a
                // blank description.
                return
            }
        }

        // no context or blank description
        this.requireView().read_description_more.visibility = View.GONE
        this.requireView().description.visibility = View.GONE
    }


    /**
     * With no selection id or no tracks, hides both the play button and the progress. Otherwise,
     * if this selection is the one playing, checks in order: PLAYING, then player idle (paused),
     * then LOADING, then buffering (loading), else paused. For example, a LOADING state with an
     * idle player shows paused because the idle check comes first. Any other selection always
     * shows paused.
     */
    private fun updateIsPlaying() {
        this.requireView().player_stub.visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        val currentId = vm.selection.value?.id ?: 0
        val tracksCount = vm.selection.value?.tracks?.size ?: 0

        if (currentId <= 0 || tracksCount <= 0) {
            this.requireView().player_preparing_progress.isVisible = false
            this.requireView().play_button.isVisible = false

            return
        }

        val newState = if (currentPlayingSelectionId == currentId) {
            if (currentPlayerState == PlayerState.PLAYING) PlayerState.PLAYING
            else if (currentInternalPlayerState == Player.STATE_IDLE) PlayerState.PAUSED
            else if (currentPlayerState == PlayerState.LOADING) PlayerState.LOADING
            else if (currentInternalPlayerState == Player.STATE_BUFFERING) PlayerState.LOADING
            else PlayerState.PAUSED
        } else PlayerState.PAUSED

        when (newState) {
            PlayerState.PLAYING -> showPlaying()
            PlayerState.PAUSED -> showPaused()
            PlayerState.LOADING -> showLoading()
            else -> Unit
        }
    }

    /**
     * Clears the icon and the click listener so taps do nothing while preparing; the button's
     * visibility is left as it was.
     */
    private fun showLoading() {
        this.requireView().play_button_image.setImageResource(0)
        this.requireView().play_button.setOnClickListener(null)
        this.requireView().player_preparing_progress.isVisible = true
    }

    private fun showPlaying() {
        this.requireView().play_button.isVisible = true
        this.requireView().play_button.text = getString(R.string.pause)
        this.requireView().play_button_image.setImageResource(R.drawable.ic_player_small_pause)
        this.requireView().play_button.setOnClickListener {
            playerController.pause()
        }
        this.requireView().player_preparing_progress.isVisible = false
    }

    /**
     * If this selection is already the current list, play() resumes it; otherwise vm.playSelection
     * starts it from the view model.
     */
    private fun showPaused() {
        this.requireView().play_button.isVisible = true
        this.requireView().play_button.text = getString(R.string.listen)
        this.requireView().play_button_image.setImageResource(R.drawable.ic_player_small_play)
        this.requireView().play_button.setOnClickListener {
            if (currentPlayingSelectionId == vm.selection.value?.id ?: 0) playerController.play()
            else vm.playSelection()
        }
        this.requireView().player_preparing_progress.isVisible = false
    }
}
