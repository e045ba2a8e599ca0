/*
 * Shows an artist's page. It loads the artist by the id in the fragment arguments, then fills in
 * the cover, title, first five tracks and up to four albums as the view model's LiveData emits,
 * and wires the buttons to navigation and the player. The play button mirrors the player. The last
 * player state and the id of the playing people list are cached in two fields, and each related
 * emission goes through updateIsPlaying, which compares that id with the artist id to pick the
 * playing, paused or loading look. The app bar's scroll offset switches between a blurred
 * collapsed header and the expanded cover, fading the title out or in.
 */
package com.garvotix.music.artist.screens.artist

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.adapter.StandaloneAlbumAdapter
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.getDimenInPx
import com.garvotix.music.core.standalone.utils.extension.observeContentError
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.vm.PlayerViewModel
import com.garvotix.music.databinding.FragmentArtistBinding
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.track.model.Track
import com.google.android.material.appbar.AppBarLayout
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class ArtistFragment : BindingFragment<FragmentArtistBinding>(ArtistFragmentClosure) {

    companion object {
        /**
         * Argument key written by newInstance and read back by both artistId and
         * setupFragmentViews.
         */
        private const val KEY_ARTIST_ID: String = "KEY_ARTIST_ID"
        /**
         * Lives in the companion object, so it is shared by every instance. newInstance sets it,
         * and the artist observer resets it to 0 after logging, so 0 means no open event is
         * pending.
         */
        private var peopleIdToAnalytics = 0
        /**
         * Fraction of the app bar collapse at which the header switches to blurred mode. For
         * example, with a totalScrollRange of 500 the switch happens at an offset magnitude of
         * 400.
         */
        private const val PERCENTAGE_TO_HIDE_BLUR_DETAILS = 0.8f
        private const val ALPHA_ANIMATIONS_DURATION = 200L
        /**
         * Stores the id in the arguments bundle, which survives fragment recreation, and also
         * overwrites the shared analytics id.
         */
        fun newInstance(artistId: Int): ArtistFragment {
            peopleIdToAnalytics = artistId
            val fragment = ArtistFragment()
            fragment.arguments = bundleOf(KEY_ARTIST_ID to artistId)
            return fragment
        }
    }

    /**
     * Yields null when there are no arguments or the stored value is not an Int. This differs from
     * the getInt call in setupFragmentViews, which yields 0 in that case.
     */
    private val artistId: Int? by lazy {
        val id = arguments?.get(KEY_ARTIST_ID)
        if (id is Int) id else null
    }

    private val viewModel: ArtistViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ArtistFragmentSpecialInlinedViewModelDefaultClosure2(
            this, null, ArtistFragmentSpecialInlinedViewModelDefaultClosure(this), null, null
        )
    )
    private val navigation: Navigation by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ArtistFragmentSpecialInlinedInjectDefaultClosure(this, null, null)
    )
    private val playerViewModel: PlayerViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ArtistFragmentSpecialInlinedActivityViewModelDefaultClosure2(
            this, null, ArtistFragmentSpecialInlinedActivityViewModelDefaultClosure(this), null, null
        )
    )
    private val prefs: Prefs by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ArtistFragmentSpecialInlinedInjectDefaultClosure2(this, null, null)
    )
    private val player: IPlayer by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ArtistFragmentSpecialInlinedInjectDefaultClosure3(this, null, null)
    )

    /**
     * Id of the list the player is playing, but only when that list has the PEOPLE type. It is 0
     * when nothing is playing or the list is of another type.
     */
    private var currentPlayingPeopleId = 0
    /**
     * Last state emitted by the player; a null emission is stored as IDLE.
     */
    private var currentPlayerState = PlayerState.PLAYING


    private var screenWidth = 0
    /**
     * Records which header mode is showing, so handleAlphaOnTitle reconfigures the views and
     * starts an animation only on a transition, not on every scroll offset.
     */
    private var isTheTitleContainerVisible = true


    private val trackLargeAdapter: TrackAdapter by lazy {
            TrackAdapter(onItemAction = ArtistFragmentTrackLargeAdapterClosure2x1(this))
    }


    /**
     * Routes adapter item actions. Play, download and menu go to the artist view model, while like
     * goes to the player view model. Any other action type is ignored.
     */
    internal fun handleTrackAction(track: Track, actionType: ActionType) {
        when (actionType) {
            is ActionType.ItemClick -> {
                viewModel.play(track)
            }
            is ActionType.DownloadClick -> {
                viewModel.download(track)
            }
            is ActionType.MenuClick -> {
                viewModel.showTrackMenu(track)
            }
            is ActionType.LikeClick -> {
                playerViewModel.likeClick(track)
            }
            else -> {}
        }
    }

    /**
     * Opens the album screen using the clicked album's id.
     */
    private val adapterAlbums: StandaloneAlbumAdapter = StandaloneAlbumAdapter(StandaloneAlbumAdapter.AlbumView.SQUARE) {
        navigation.showAlbum(it.id)
    }

    override fun listenButtonsClicks() = with(binding) {
        super.listenButtonsClicks()
        backContainer.setOnClickListener {
            activity?.onBackPressed()
        }
        menuContainer.setOnClickListener {
            // Passes the current artist value, which is null until loading has produced one.
            navigation.showArtistMenu(viewModel.artist.value, fromPeopleFragment = true)
        }
        tracksTextMore.setOnClickListener {
            // The id comes from the arguments, while the name and sysName come from the loaded
            // artist and may be null.
            navigation.showArtistTracks(artistId, viewModel.artist.value?.name,
                                        sysName = viewModel.artist.value?.sysName)
        }
        albumsTextMore.setOnClickListener {
            navigation.showArtistAlbums(artistId)
        }
        btnShuffle.setOnClickListener {
            player.setShuffleMode()
        }
    }

    override fun setupFragmentViews() = with(binding) {
        super.setupFragmentViews()
        // getInt yields 0 when the key is missing. The same id is captured by the retry listener,
        // so a retry reloads the same artist.
        arguments?.run {
            getInt(KEY_ARTIST_ID).run {
                viewModel.loadArtist(this)
                noInternet.setRetryClickListener {
                    viewModel.loadArtist(this)
                }
            }
        }
        // Both "more" links use the same lowercased string, lowercased with the device locale.
        tracksTextMore.text = getString(R.string.general_more).lowercase(Locale.getDefault())
        albumsTextMore.text = getString(R.string.general_more).lowercase(Locale.getDefault())
        recyclerTracks.layoutManager = LinearLayoutManager(activity)
        recyclerTracks.adapter = trackLargeAdapter
        // Albums are laid out in a two-column vertical grid.
        recyclerAlbums.layoutManager =
                GridLayoutManager(binding.root.context, 2,
                                  RecyclerView.VERTICAL, false)
        recyclerAlbums.adapter = adapterAlbums
        recyclerAlbums.addItemDecoration(StandaloneAlbumAdapter.itemDecoration)
        // The main content starts hidden.
        main.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.apply {
            // screenWidth is later used as both the width and the height of the square cover image
            // request.
            screenWidth = resources.displayMetrics.widthPixels
        }
        // Runs before any artist has loaded. While the artist id is not positive, this call hides
        // the play button and the progress indicator.
        updateIsPlaying()
        // The blur header starts hidden because the header starts expanded, which matches
        // isTheTitleContainerVisible being true.
        binding.rbvBlurImage.isVisible = false
        // The resolved attribute data is used as a color. When the attribute resolves to null,
        // setShadowGradient returns without changing the background.
        setShadowGradient(Dimens.getAttrValue(requireContext(),
                                              R.attr.standalone_color_bg_panel_player, true)?.data,
                          binding.backgroundCover)
    }

    override fun addObservers() {
        super.addObservers()
        with(binding) {
            player.getShuffledMode().observe(viewLifecycleOwner, Observer(ArtistFragmentAddObserversClosure1x1(binding)))
            // Each offset change recomputes the collapse fraction and may switch the header mode.
            appbar.addOnOffsetChangedListener { appBarLayout, i ->
                onOffsetChanged(appBarLayout, i)
            }
            viewModel.artist.observe(viewLifecycleOwner) { artist ->
                artist?.apply {
                    // Requests a square image sized to the screen width, passing the offline flag
                    // from prefs.
                    ImageManager.setImage(imageUrl = coverUrl, simpleDraweeView = image, width = screenWidth,
                                          height = screenWidth, resizeType = ResizeType.resize,
                                          placeholder = R.drawable.stub_artist_cover_circle,
                                          offlineMode = prefs.isOffline)
                        title.text = name
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed(ArtistFragmentAddObserversClosure1x3x1x1(binding))
                    genresName?.get(com.garvotix.music.core.util.Locale.currentCode)?.joinToString(", ")
                    // The open event is logged only once, for the artist the fragment was created with
                    if (id == peopleIdToAnalytics && peopleIdToAnalytics != 0) {
                        Analytics.logEventToFirebase(FirebaseAnalyticEvent.CONTENT_ARTIST_OPEN,
                                           bundleOf(AnalyticsProperty.CONTENT_ARTIST_ID.type to id,
                                                    AnalyticsProperty.CONTENT_ARTIST_NAME.type to name))
                        peopleIdToAnalytics = 0
                    }
                }

                // Runs on every artist emission, including null, because the button depends on the
                // artist id.
                updateIsPlaying()
            }

            viewModel.tracks.observe(viewLifecycleOwner) {
                // Only the first five tracks are shown. The "more" link and its container are
                // hidden when the list is empty.
                trackLargeAdapter.submitList(it.take(5))
                tracksTextMore.isVisible = it.isNotEmpty()
                tracksMore.isVisible = it.isNotEmpty()
            }

            // notifyDataSetChanged after submitList redraws every row, even when the list diff
            // finds no change.
            viewModel.trackChange.observe(viewLifecycleOwner) {
                trackLargeAdapter.submitList(it.take(5))
                this@ArtistFragment.trackLargeAdapter.notifyDataSetChanged()
            }

            viewModel.trackChangeIndex.observe(viewLifecycleOwner) {
                trackLargeAdapter.submitList(it.first.take(5))
                // The pair's first element is the track list and its second is the position to
                // redraw.
                this@ArtistFragment.trackLargeAdapter.notifyItemChanged(it.second)
            }

            viewModel.albumsLite.observe(viewLifecycleOwner) {
                // Shows the last four albums of the list. The container stays visible as long as
                // the full list is not empty.
                val list = it.takeLast(4)
                adapterAlbums.setItems(list)
                adapterAlbums.notifyItemChanged(list.size)
                recyclerAlbumsContainer.isVisible = it.isNotEmpty()
            }

            viewModel.isLoading.observe(viewLifecycleOwner) {
                if (!it) {
                    // Reports the screen as loaded each time the loading flag becomes false.
                    onScreenLoaded(this@ArtistFragment.javaClass.simpleName)
                }
            }

            player.currentPlayerState().asLiveData().observe(viewLifecycleOwner) {
                currentPlayerState = it ?: PlayerState.IDLE
                updateIsPlaying()
            }
            player.currentPlayableListInfo().asLiveData().observe(viewLifecycleOwner) {
                // Only PEOPLE lists count. For example, while an album is playing the id becomes
                // 0, so this artist's button shows paused.
                currentPlayingPeopleId = it?.takeIf { it.type == ListInfo.Type.PEOPLE }?.id ?: 0
                updateIsPlaying()
            }

            // Re-evaluates the button on every player error emission, using the cached state
            // fields.
            player.error().observe(viewLifecycleOwner) {
                updateIsPlaying()
            }

            viewModel.state.observe(viewLifecycleOwner, Observer(ArtistFragmentAddObserversClosure1x12(binding)))

            // The retry reloads using the id from the arguments and is skipped when that id is
            // null.
            observeContentError(viewModel, viewModel.artist) {
                artistId?.let {
                    viewModel.loadArtist(it)
                }
            }
        }
    }

    /**
     * Picks the button look from the cached fields. For example, with artist 42, a PEOPLE list
     * with id 42 and state PLAYING, the pause icon is shown; with list id 7 it is shown as paused
     * whatever the player state.
     */
    private fun updateIsPlaying() {
        binding.run {
            val id = viewModel.artist.value?.id ?: 0
            if (id <= 0) {
                playerPreparingProgress.visibility = View.GONE
                playButton.visibility = View.GONE
                return
            }
            // For the playing artist, any state other than PLAYING or LOADING, such as IDLE, is
            // shown as paused.
            fun getCurrentState(): PlayerState {
                return if (currentPlayingPeopleId != id) PlayerState.PAUSED
                else {
                    when {
                        currentPlayerState == PlayerState.PLAYING -> PlayerState.PLAYING
                        currentPlayerState == PlayerState.LOADING -> PlayerState.LOADING
                        else -> PlayerState.PAUSED
                    }
                }
            }

            when (getCurrentState()) {
                PlayerState.PLAYING -> showPlaying()
                PlayerState.PAUSED -> showPaused()
                PlayerState.LOADING -> showLoading()
                else -> {}
            }
        }
    }

    /**
     * Clears the icon and the click listener so taps during preparation do nothing. It does not
     * change playButton's visibility.
     */
    private fun showLoading() {
        binding.playButtonImage.setImageResource(0)
        binding.playButton.setOnClickListener(null)
        binding.playerPreparingProgress.visibility = View.VISIBLE
    }

    private fun showPlaying() {
        binding.run {
            playButton.visibility = View.VISIBLE
            playButtonImage.setImageResource(R.drawable.ic_player_small_pause_slim)
            changePaddingPlayButton(false)
            playButton.setOnClickListener {
                // Pausing is expected to come back through currentPlayerState and redraw the
                // button as paused.
                player.pause()
            }
            playerPreparingProgress.visibility = View.GONE
        }
    }

    private fun showPaused() {
        binding.run {
            playButton.visibility = View.VISIBLE
            playButtonImage.setImageResource(R.drawable.ic_player_small_play)
            changePaddingPlayButton(true)

            playButton.setOnClickListener {
                // Resumes when this artist's list is the current one; otherwise the view model
                // starts playing all of the artist's tracks.
                if (currentPlayingPeopleId == (viewModel.artist.value?.id ?: 0)) {
                    player.play()
                } else viewModel.playAll()
            }
            playerPreparingProgress.visibility = View.GONE
        }
    }

    /**
     * Builds a linear gradient from colorId at the bottom to the collapsing layout's background
     * color at the top. A background that is not a ColorDrawable contributes 0, which is
     * transparent. The work is posted to the UI thread and skipped when the fragment's view is
     * gone.
     */
    private fun setShadowGradient(colorId: Int?, view: View) {
        colorId ?: return
        activity?.runOnUiThread {
            this@ArtistFragment.view?.run {
                val prevColor = binding.collapsing.background.run {
                    if (this is ColorDrawable) {
                        this.color
                    } else {
                        0
                    }
                }
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(colorId, prevColor)
                ).also { it.gradientType = GradientDrawable.LINEAR_GRADIENT }
                gradientDrawable.gradientRadius = 850f
                view.background = gradientDrawable
            }
        }
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val maxScroll = appBarLayout.totalScrollRange
        // The offset is 0 when expanded and negative while collapsing. For example, an offset of
        // -250 with a range of 500 gives 0.5. With a range of 0 and an offset of 0 the result is
        // NaN, which fails the threshold check and keeps the expanded mode.
        val percentage = abs(offset).toFloat() / maxScroll.toFloat()
        handleAlphaOnTitle(percentage)
    }

    private fun handleAlphaOnTitle(percentage: Float) {
        with(binding) {
            // Collapsed mode: the container becomes transparent, the blur with its theme overlay
            // color appears, both cover backgrounds hide and the title fades out.
            if (percentage >= PERCENTAGE_TO_HIDE_BLUR_DETAILS) {
                if (isTheTitleContainerVisible) {
                    recyclerViewContainer.setBackgroundColor(0x00000000)
                    rbvBlurImage.setOverlayColor(requireContext().getAttrColor(R.attr.standalone_color_color_blur))
                    rbvBlurImage.isVisible = true
                    backgroundControl.isVisible = false
                    backgroundCover.isVisible = false
                    startAlphaAnimation(title, ALPHA_ANIMATIONS_DURATION, View.GONE)
                    isTheTitleContainerVisible = false
                }
            } else {
                // Expanded mode restores the panel color and the cover backgrounds, hides the blur
                // and fades the title back in.
                if (!isTheTitleContainerVisible) {
                    recyclerViewContainer.setBackgroundColor(requireContext().getAttrColor(R.attr.standalone_color_bg_panel_player))
                    rbvBlurImage.isVisible = false
                    backgroundControl.isVisible = true
                    backgroundCover.isVisible = true
                    startAlphaAnimation(title, ALPHA_ANIMATIONS_DURATION, View.VISIBLE)
                    isTheTitleContainerVisible = true
                }
            }
        }
    }

    /**
     * Only the alpha is animated; the visibility argument just chooses the direction. fillAfter
     * keeps the final alpha, so a faded-out title stays invisible while its visibility property is
     * unchanged.
     */
    private fun startAlphaAnimation(v: View, duration: Long, visibility: Int) {
        val alphaAnimation = if (visibility == View.VISIBLE)
            AlphaAnimation(0f, 1f)
        else
            AlphaAnimation(1f, 0f)

        alphaAnimation.duration = duration
        alphaAnimation.fillAfter = true
        v.startAnimation(alphaAnimation)
    }

    private fun changePaddingPlayButton(isPlay: Boolean) {
        if (isPlay) {
            // The play icon gets a larger left inset (17 against 13 on the other sides), while the
            // pause icon uses a uniform 16. requestLayout makes the new padding take effect.
            binding.playButtonImage.setPadding(requireContext().getDimenInPx(R.dimen._17sdp),
                                                requireContext().getDimenInPx(R.dimen._13sdp),
                                                requireContext().getDimenInPx(R.dimen._13sdp),
                                                requireContext().getDimenInPx(R.dimen._13sdp))
        } else {
            val padding = requireContext().getDimenInPx(R.dimen._16sdp)
            binding.playButtonImage.setPadding(padding, padding, padding, padding)
        }
        binding.playButtonImage.requestLayout()
    }

}
