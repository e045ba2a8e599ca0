/*
 * Shows one person's page: cover, name, track and album counts, genres, an HTML description, short
 * lists of tracks, albums and selections, like and share buttons, and a play/pause button linked
 * to the shared player. onViewCreated reads the id that newInstance stored in the arguments and
 * asks the activity-scoped VmFragmentPeople to loadData. LiveData observers then fill the views
 * and switch between the progress, content and error views. Three player sources are copied into
 * fields, and updateIsPlaying combines them into one of three button looks. The helpers reach
 * views through view!!, so they are called only from onViewCreated, from observers bound to
 * viewLifecycleOwner, or from click listeners.
 */
package com.garvotix.music.people.ui

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.ViewLoadError
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.people.adapter.PeopleAlbumsAdapter
import com.garvotix.music.people.adapter.PeopleSelectionsAdapter
import com.garvotix.music.people.vm.VmFragmentPeople
import com.garvotix.music.people.vm.VmFragmentPeopleDescription
import com.google.android.exoplayer2.Player
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Each accessor calls findViewById on every use and asserts the result is non-null, so a missing
 * id throws instead of giving null. Nothing caches the lookup.
 */
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
private val View.recycler_tracks get() = findViewById<RecyclerView>(R.id.recycler_tracks)!!
private val View.recycler_albums get() = findViewById<RecyclerView>(R.id.recycler_albums)!!
private val View.recycler_selections get() = findViewById<RecyclerView>(R.id.recycler_selections)!!
private val View.tracks_group get() = findViewById<View>(R.id.tracks_group)!!
private val View.albums_group get() = findViewById<View>(R.id.albums_group)!!
private val View.selections_group get() = findViewById<View>(R.id.selections_group)!!
private val View.main get() = findViewById<NestedScrollView>(R.id.main)!!
private val View.progress get() = findViewById<View>(R.id.progress)!!
private val View.image get() = findViewById<ImageView>(R.id.image)!!
private val View.title get() = findViewById<TextView>(R.id.title)!!
private val View.duration get() = findViewById<TextView>(R.id.duration)!!
private val View.no_internet get() = findViewById<ViewLoadError>(R.id.no_internet)!!
private val View.btn_share get() = findViewById<View>(R.id.btn_share)!!
private val View.header_tracks get() = findViewById<View>(R.id.header_tracks)!!
private val View.header_selections get() = findViewById<View>(R.id.header_selections)!!
private val View.btn_like get() = findViewById<ImageView>(R.id.btn_like)!!
private val View.description get() = findViewById<TextView>(R.id.description)!!
private val View.genres get() = findViewById<TextView>(R.id.genres)!!
private val View.read_description_more get() = findViewById<TextView>(R.id.read_description_more)!!
private val View.player_stub get() = findViewById<View>(R.id.player_stub)!!
private val View.player_preparing_progress get() = findViewById<View>(R.id.player_preparing_progress)!!
private val View.play_button get() = findViewById<TextView>(R.id.play_button)!!
private val View.play_button_image get() = findViewById<ImageView>(R.id.play_button_image)!!

class FragmentPeople : Fragment() {

    companion object {

        private const val KEY_PEOPLE_ID = "KEY_PEOPLE_ID"
        /**
         * Number of lines the description shows when collapsed; anything longer gets the read-more
         * link.
         */
        private const val DESCRIPTION_DEFAULT_LINES = 3
        /**
         * Above this many measured lines, the description is passed to the description screen as
         * long.
         */
        private const val DESCRIPTION_MAX_LINES = 10

        /**
         * The id goes into the arguments so it survives fragment recreation, and it also arms the
         * one-shot analytics id below.
         */
        fun newInstance(peopleId: Int): FragmentPeople {
            return FragmentPeople().apply {
                arguments = bundleOf(KEY_PEOPLE_ID to peopleId)
                peopleIdToAnalytics = peopleId
            }
        }

        /**
         * A companion field shared by every instance. It holds the id from the latest newInstance
         * until that person is first shown, then resets to 0, so the open event fires once even if
         * people is emitted again.
         */
        private var peopleIdToAnalytics: Int = 0
    }

    /**
     * Scoped to the activity, so its LiveData is shared with other fragments and may still hold
     * data from an earlier person until loadData replaces it.
     */
    internal val vm: VmFragmentPeople by activityViewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()
    private val vmNoInternet: VmNoInternet by activityViewModel()
    private val bm: LocalBroadcastManager by inject()
    private val themeUtils: ThemeUtils by inject()
    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()
    private val internetModeUtils: InternetModeUtils by inject()
    private val prefs: Prefs by inject()
    private val playerController: PlayerController by inject()
    /**
     * These seeds matter only once currentPlayingPeopleId matches the shown person, because
     * updateIsPlaying checks the id first.
     */
    internal var currentPlayerState = PlayerState.PLAYING
    internal var currentInternalPlayerState = Player.STATE_IDLE

    /**
     * 0 means the current playlist is not a people list.
     */
    private var currentPlayingPeopleId: Int = 0
    /**
     * Width in pixels, used as both sides of the cover request and as the width for measuring the
     * description. It stays 0 if the context is null.
     */
    internal var screenWidth: Int = 0

    private val trackLargeAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            vm.play(track)
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            toolbar.setTitle(R.string.screen_people)
            toolbar.inflateMenu(R.menu.menu_item_settings)
            toolbar.setOnMenuItemClickListener {
                navigation.showSettings()
                // Returning false reports the menu click as not consumed.
                false
            }
            val ctx = context
            if (ctx != null) {
                toolbar.navigationIcon?.setColorFilter(
                    themeUtils.getColor(ctx, R.attr.toolbar_text),
                    PorterDuff.Mode.SRC_IN
                )
                screenWidth = ctx.resources.displayMetrics.widthPixels
            }
            toolbar.setNavigationOnClickListener { fragmentManager?.popBackStack() }

            // Seeds the adapters with the current values so the lists show at once, before the
            // observers below deliver updates.
            trackLargeAdapter.setItems(vm.tracksShort.value)

            recycler_tracks.setNestedScrollingEnabled(false)
            recycler_tracks.setLayoutManager(LinearLayoutManager(activity))
            if (ctx != null) {
                recycler_tracks.addItemDecoration(getListDivider(ctx))
            }
            recycler_tracks.setAdapter(trackLargeAdapter)
            tracks_group.visibility = if (trackLargeAdapter.itemCount > 0) View.VISIBLE else View.GONE

            val adapterAlbums = MultiAdapter(1)
            adapterAlbums.addAdapter(PeopleAlbumsAdapter())
            val albums = vm.albums.value
            // A null albums value gives null items. Otherwise the whole list is wrapped as one
            // AlbumsList item for the nested adapter.
            adapterAlbums.setItems(albums?.let { listOf(PeopleAlbumsAdapter.AlbumsList(it)) })
            recycler_albums.setLayoutManager(LinearLayoutManager(activity))
            recycler_albums.setAdapter(adapterAlbums)
            albums_group.visibility = if (albums != null && albums.isNotEmpty()) View.VISIBLE else View.GONE

            val adapterSelections = MultiAdapter(1)
            adapterSelections.addAdapter(PeopleSelectionsAdapter())
            val selections = vm.selectionsShort.value
            adapterSelections.setItems(selections?.let { listOf(PeopleSelectionsAdapter.SelectionsList(it)) })
            recycler_selections.setNestedScrollingEnabled(false)
            recycler_selections.setLayoutManager(LinearLayoutManager(activity))
            recycler_selections.setAdapter(adapterSelections)
            selections_group.visibility = if (selections != null && selections.isNotEmpty()) View.VISIBLE else View.GONE

            // Content stays hidden behind the progress view until the state observer reports
            // READY.
            main.visibility = View.GONE
            progress.visibility = View.VISIBLE

            vm.people.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // Requests a square image of screenWidth×screenWidth, with a placeholder
                    // drawable, and passes the offline flag from prefs.
                    ImageManager.setImage(
                        it.cover,
                        image,
                        screenWidth,
                        screenWidth,
                        ResizeType.resize,
                        R.drawable.artist_cover_375,
                        false, false,
                        prefs.isOffline
                    )
                    title.text = it.name
                    duration.text = getString(R.string.screen_people_count_info, it.trackCount, it.albumsCount)

                    setupLikeButton()
                    setupReadMoreButton(it)

                    // The check against 0 keeps a cleared id from matching a person whose id is 0.
                    if (it.id == peopleIdToAnalytics && peopleIdToAnalytics != 0) {
                        Analytics.Content.artistOpen(it.id, it.name)
                        peopleIdToAnalytics = 0
                    }
                }
                // Runs even when people is null, so the play button hides through the id check in
                // updateIsPlaying.
                updateIsPlaying()
            })
            vm.genres.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    genres.text = it.joinToString(", ") { category -> category.name }
                }
            })
            // Has no null check: setItems receives the value as it is, and visibility follows the
            // adapter's item count.
            vm.tracksShort.observe(viewLifecycleOwner, Observer {
                trackLargeAdapter.setItems(it)
                trackLargeAdapter.notifyDataSetChanged()
                tracks_group.visibility = if (trackLargeAdapter.itemCount > 0) View.VISIBLE else View.GONE
            })
            vm.albums.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    adapterAlbums.setItems(listOf(PeopleAlbumsAdapter.AlbumsList(it)))
                    adapterAlbums.notifyDataSetChanged()
                }

                // Visibility is recomputed even when the value is null. In that case the group
                // hides but the old adapter items stay.
                albums_group.visibility = if (it != null && it.isNotEmpty()) View.VISIBLE else View.GONE
            })
            vm.selectionsShort.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    adapterSelections.setItems(listOf(PeopleSelectionsAdapter.SelectionsList(it)))
                    adapterSelections.notifyDataSetChanged()
                }

                selections_group.visibility = if (it != null && it.isNotEmpty()) View.VISIBLE else View.GONE
            })
            vm.state.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    when (it) {
                        VmFragmentPeople.State.LOADING -> {
                            main.visibility = View.GONE
                            no_internet.hide()
                            progress.visibility = View.VISIBLE
                        }
                        VmFragmentPeople.State.ERROR -> {
                            main.visibility = View.GONE
                            no_internet.show()
                            progress.visibility = View.GONE
                        }
                        VmFragmentPeople.State.READY -> {
                            main.visibility = View.VISIBLE
                            no_internet.hide()
                            progress.visibility = View.GONE
                        }
                    }
                }
            })
            // Only a non-null signal redraws the like icon; the value itself is not read.
            vm.updateLike.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    setupLikeButton()
                }
            })
            // getInt gives 0 when the key is absent. The retry button reloads the same id.
            arguments?.let {
                val peopleId = it.getInt(KEY_PEOPLE_ID)
                vm.loadData(peopleId)
                no_internet.setRetryClickListener {
                    vm.loadData(peopleId)
                }
            }

            btn_share.setOnClickListener { vm.shareClick() }
            // Opens the full track list only after tracksFull has loaded. It passes 0 as the id if
            // people is not set yet.
            header_tracks.setOnClickListener {
                val tracks = vm.tracksFull.value
                if (tracks != null) {
                    navigation.showPeopleTracks(vm.people.value?.id ?: 0, tracks)
                }
            }
            header_selections.setOnClickListener {
                val selections = vm.selectionsFull.value
                if (selections != null) {
                    navigation.showPeopleSelections(selections)
                }
            }

            // Each of the four player observers below only stores its value and then recomputes
            // the button, so the arrival order does not matter.
            vmPlayer.playerController.playerState.observe(viewLifecycleOwner, Observer { state ->
                currentPlayerState = state
                updateIsPlaying()
            })
            vmPlayer.playerController.exoPlayerState.observe(viewLifecycleOwner, Observer { internalState ->
                currentInternalPlayerState = internalState
                updateIsPlaying()
            })
            vmPlayer.currentPlaylistInfo.observe(viewLifecycleOwner, Observer { listInfo ->
                currentPlayingPeopleId = if (listInfo?.type == ListInfo.Type.PEOPLE) listInfo?.id ?: 0 else 0
                updateIsPlaying()
            })
            vmPlayer.playerController.error.observe(viewLifecycleOwner, Observer {
                updateIsPlaying()
            })

            vmNoInternet.internetMode.observe(viewLifecycleOwner, Observer {
                no_internet.refresh(it)
                // Reloads automatically when the connection returns, but only if the last load
                // ended in ERROR. A load that is running or already READY is left alone.
                if (it == VmNoInternet.ConnectionMode.CONNECTED && vm.state.value == VmFragmentPeople.State.ERROR) {
                    no_internet.hide()
                    arguments?.getInt(KEY_PEOPLE_ID)?.let {
                        vm.loadData(it)
                    }
                }
            })
            main.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
                val newDiff = scrollY - oldScrollY
                networkUtils.showInternetModeMessage(newDiff)
            }
        }
        // Sets the button once from the values already present, before any observer fires.
        updateIsPlaying()
    }

    /**
     * Called on every people emission and every like update. Setting the listener again just
     * replaces the previous one.
     */
    private fun setupLikeButton() = with(view!!) {
        configureLike(vm.isCurrentPeopleLiked())
        btn_like.setOnClickListener { vm.likeClick() }
    }

    /**
     * Uses the theme's list_divider drawable when it resolves. Otherwise the platform default
     * divider stays.
     */
    private fun getListDivider(context: Context): RecyclerView.ItemDecoration {
        val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, themeUtils.getDrawable(context, R.attr.list_divider))?.let {
            itemDecorator.setDrawable(it)
        }
        return itemDecorator
    }

    private fun setupReadMoreButton(people: People) = with (view!!) {
        val ctx = context
        if (ctx != null && people.description.isNotBlank()) {
            // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the deprecated
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description.text = Html.fromHtml(people.description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                description.text = Html.fromHtml(people.description)
            }
            // An off-screen copy is measured so lineCount reports the full wrapped length. The
            // real view is capped at DESCRIPTION_DEFAULT_LINES and would report at most that. The
            // width is exactly screenWidth and the height is unbounded.
            val tempTextView = TextView(ctx)
            tempTextView.text = description.text
            val wSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
            val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            tempTextView.measure(wSpec, hSpec)
            // Example: 5 measured lines shows read-more with isLong false; 12 lines shows it with
            // isLong true; 3 lines hides it.
            val isLong = tempTextView.lineCount > DESCRIPTION_MAX_LINES
            if (tempTextView.lineCount > DESCRIPTION_DEFAULT_LINES) {
                read_description_more.visibility = View.VISIBLE
                read_description_more.setOnClickListener {
                    // Receives isLong and the description converted by stringFromHtml. ctx is
                    // captured from the enclosing call.
                    val info = VmFragmentPeopleDescription.ReadMoreInfo(isLong, stringFromHtml(ctx, people.description))
                    navigation.showPeopleDescription(info)
                }
            } else {
                read_description_more.visibility = View.GONE
            }
            read_description_more.text = getString(R.string.people_description_read_more)
            description.visibility = View.VISIBLE
            description.maxLines = DESCRIPTION_DEFAULT_LINES
        } else {
            // A blank description or a missing context hides both the text and the link.
            read_description_more.visibility = View.GONE
            description.visibility = View.GONE
        }
    }

    private fun configureLike(isLiked: Boolean) = with(view!!) {
        if (isLiked) {
            btn_like.setImageResource(R.drawable.ic_like_full_20dp)
        } else {
            btn_like.setImageResource(R.drawable.ic_like)
        }
    }

    private fun updateIsPlaying(): Unit = with(view!!) {
        // The stub takes the same visibility as the activity's player view, or GONE if that view
        // is not found.
        player_stub.visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        val currentPeopleId = vm.people.value?.id ?: 0
        val currentPeopleTracksCount = vm.people.value?.trackCount ?: 0

        // Without a loaded person that has at least one track, there is nothing to play, so both
        // the button and its progress hide.
        if (currentPeopleId <= 0 || currentPeopleTracksCount <= 0) {
            player_preparing_progress.visibility = View.GONE
            play_button.visibility = View.GONE
            return
        }

        // Order decides the result. Another person's playlist always shows PAUSED. Within this
        // person's playlist, PLAYING wins over an idle player. Example: ids match, player state
        // PAUSED, exo STATE_BUFFERING: not PLAYING, not IDLE, not LOADING, then BUFFERING gives
        // LOADING. With exo STATE_IDLE instead, the result is PAUSED.
        var state = when {
            currentPlayingPeopleId != currentPeopleId -> PlayerState.PAUSED
            currentPlayerState == PlayerState.PLAYING -> PlayerState.PLAYING
            currentInternalPlayerState == Player.STATE_IDLE -> PlayerState.PAUSED
            currentPlayerState == PlayerState.LOADING -> PlayerState.LOADING
            currentInternalPlayerState == Player.STATE_BUFFERING -> PlayerState.LOADING
            else -> PlayerState.PAUSED
        }

        when(state) {
            PlayerState.PLAYING -> {
                showPlaying()
            }
            PlayerState.PAUSED -> {
                showPaused()
            }
            PlayerState.LOADING -> {
                showLoading()
            }
            else -> Unit
        }
    }


    /**
     * Clears the icon and click listener and shows the spinner. play_button visibility is left as
     * it was.
     */
    private fun showLoading() = with(view!!) {
        play_button_image.setImageResource(0)
        play_button.setOnClickListener(null)
        player_preparing_progress.visibility = View.VISIBLE
    }

    private fun showPlaying() = with(view!!) {
        play_button.visibility = View.VISIBLE
        play_button.text = getString(R.string.pause)
        play_button_image.setImageResource(R.drawable.ic_player_small_pause)
        // Pauses the shared player without touching which playlist is loaded.
        play_button.setOnClickListener { playerController.pause() }
        player_preparing_progress.visibility = View.GONE
    }

    private fun showPaused() = with(view!!) {
        play_button.visibility = View.VISIBLE
        play_button.text = getString(R.string.listen)
        play_button_image.setImageResource(R.drawable.ic_player_small_play)
        play_button.setOnClickListener {
            val currentPeopleId = vm.people.value?.id ?: 0
            val currentId = currentPlayingPeopleId
            // If this person's playlist is already loaded, playback resumes. Otherwise vm.playAll
            // starts this person's tracks, which replaces the current playlist.
            if (currentId == currentPeopleId) {
                playerController.play()
            } else {
                vm.playAll()
            }
        }
        player_preparing_progress.visibility = View.GONE
    }

}
