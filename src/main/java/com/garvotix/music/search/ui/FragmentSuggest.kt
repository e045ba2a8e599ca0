/*
 * Drives a search screen that shows listening history while the field is empty, live suggestions
 * while the user types, and full results after an IME search submit. Text changes, editor actions
 * and the network mode lead to calls on vm and viewModel, whose LiveData results come back through
 * observers registered in onViewCreated. Those observers rebuild item rows inside LinearLayout
 * containers and pick a screen state through setState. Rows come from per-type holder pools, where
 * a holder is reused once its view has no parent, so each rebuild clears its containers first. The
 * needSuggest flag and currentNetworkMode are shared state that decide whether typed text and
 * incoming suggestions are acted on.
 */
package com.garvotix.music.search.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager

import com.garvotix.music.R
import com.garvotix.music.album.model.Album
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.search.vm.StandaloneSearchViewModel
import com.garvotix.music.core.standalone.holder.AlbumLargeHolder
import com.garvotix.music.core.standalone.holder.AlbumSmallHolder
import com.garvotix.music.core.standalone.holder.ArtistLargeHolder
import com.garvotix.music.core.standalone.holder.ArtistSmallHolder
import com.garvotix.music.core.standalone.holder.TrackLargeHolder
import com.garvotix.music.core.standalone.holder.TrackSmallHolder
import com.garvotix.music.core.standalone.utils.extension.setMarginLayoutParamsDp
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.core.ui.ViewPlayerNew
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.databinding.FragmentSuggestBinding
import com.garvotix.music.databinding.ItemAlbumLargeBinding
import com.garvotix.music.databinding.ItemTrackSmallBinding
import com.garvotix.music.databinding.StandaloneItemArtistLargeBinding
import com.garvotix.music.databinding.StandaloneItemTrackLargeBinding
import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.search.vm.VmFragmentSearch
import com.garvotix.music.track.model.Track

import java.util.Locale

import org.koin.core.component.KoinComponent

/**
 * Implements Koin's KoinComponent; the three SYNCHRONIZED lazy fields below are resolved on first
 * use, not when the fragment is constructed.
 */
class FragmentSuggest : BindingFragment<FragmentSuggestBinding>(FragmentSuggestClosure), KoinComponent {

    /**
     * These keys are shared by newInstance and the lazy argument readers, so both sides must use
     * the same constant.
     */
    companion object {
        const val TEXT_TO_SEARCH = "TEXT_TO_SEARCH"
        const val SHOW_KEYBOARD = "SHOW_KEYBOARD"
        /**
         * Packs both values into the arguments bundle. A null textToSearch is stored as a null
         * string and read back as null, so the auto-search at the end of onViewCreated is skipped.
         * showKeyboard defaults to false.
         */
        fun newInstance(
            textToSearch: String? = null,
            showKeyboard: Boolean = false,
        ): FragmentSuggest {

            return FragmentSuggest().apply {
                arguments = bundleOf(
                    TEXT_TO_SEARCH to textToSearch,
                    SHOW_KEYBOARD to showKeyboard,
                )
            }
        }
    }

    /**
     * True only while the field holds non-blank text typed in connected mode. It turns false when
     * the field is cleared or a full search starts, so suggestion responses that arrive afterwards
     * are dropped by the searchSuggest observer. While it is false, updateNothingFoundView judges
     * the result layouts instead of the suggestion lists.
     */
    private var needSuggest = false

    /**
     * Uses LazyThreadSafetyMode.NONE because every access in this class comes from lifecycle
     * callbacks, listeners or observers on the main thread; the value is resolved on first access.
     */
    private val viewModel: StandaloneSearchViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        FragmentSuggestSpecialInlinedViewModelDefaultClosure2(
            this, null, FragmentSuggestSpecialInlinedViewModelDefaultClosure(this), null, null
        )
    )

    /**
     * Same lazy setup as viewModel. Typed text, suggestions, searches and network mode go through
     * vm, while history, history playback, downloads and track menus go through viewModel.
     */
    internal val vm: VmFragmentSearch by lazy(
        LazyThreadSafetyMode.NONE,
        FragmentSuggestSpecialInlinedActivityViewModelDefaultClosure2(
            this, null, FragmentSuggestSpecialInlinedActivityViewModelDefaultClosure(this), null, null
        )
    )
    /**
     * Like networkUtils and player below, this is resolved at first use; for networkUtils that
     * happens during onViewCreated, when the first scroll message is sent.
     */
    internal val navigation: Navigation by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FragmentSuggestSpecialInlinedInjectDefaultClosure(this, null, null)
    )
    private val networkUtils: NetworkUtils by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FragmentSuggestSpecialInlinedInjectDefaultClosure2(this, null, null)
    )
    private val player: IPlayer by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        FragmentSuggestSpecialInlinedInjectDefaultClosure3(this, null, null)
    )

    /**
     * Per-type pools of row holders that live as long as the fragment. The get*Holder methods
     * return a pooled holder whose view is detached before building a new one, so each pool grows
     * only to the largest number of rows of that type shown at once.
     */
    private val peopleLargeHolders = mutableListOf<ArtistLargeHolder>()
    private val albumLargeHolders = mutableListOf<AlbumLargeHolder>()
    private val trackLargeHolders = mutableListOf<TrackLargeHolder>()
    private val trackSmallHolders = mutableListOf<TrackSmallHolder>()
    private val artistSmallHolders = mutableListOf<ArtistSmallHolder>()
    private val albumSmallHolders = mutableListOf<AlbumSmallHolder>()


    /**
     * Starts as UNKNOWN. In that mode the text watcher ignores input and updateNothingFoundView
     * changes nothing, until onViewCreated reads the live value.
     */
    private var currentNetworkMode: VmFragmentSearch.NetworkMode = VmFragmentSearch.NetworkMode.UNKNOWN

    /**
     * Read from the arguments on first access; requireArguments throws IllegalStateException if
     * the fragment was created without a bundle.
     */
    private val textToSearch: String? by lazy {
        requireArguments().getString(TEXT_TO_SEARCH)
    }

    /**
     * getBoolean returns false for a missing key, so no keyboard is requested by default.
     */
    private val shouldShowKeyboard: Boolean by lazy {
        requireArguments().getBoolean(SHOW_KEYBOARD)
    }

    /**
     * Replaced by each full search result that carries a non-null track list; a null result or a
     * null track list leaves it unchanged.
     */
    internal var currentTracks: List<Track> = emptyList()

    /**
     * Rows in the history list send every action through handleTrackAction with RECENTLY_LISTENED,
     * so a tap plays through viewModel.play rather than the vm.playTracks path.
     */
    private val trackLargeAdapter: TrackAdapter by lazy {
        TrackAdapter(
            onItemAction = { track: Track, action: ActionType -> handleTrackAction(track, action, ListInfo.Type.RECENTLY_LISTENED) },
            startHolderPaddingDp = 20
        )
    }
    /**
     * Registered in onResume and removed in onPause. Text set while the fragment is not resumed,
     * including both setText calls in onViewCreated, therefore never runs this watcher.
     */
    private val editTextWatcher = object : TextWatcher {

        override fun afterTextChanged(editable: Editable) {
            // Outside CONNECTED mode, typed text is ignored entirely; DISCONNECTED and
            // OFFLINE_MODE also disable the field in updateNothingFoundView.
            if (currentNetworkMode != VmFragmentSearch.NetworkMode.CONNECTED) {
                return
            }
            // Blank text returns the screen to idle. Suggestion rows are removed, result blocks
            // hidden, suggestions stop being accepted, and history is shown again if viewModel
            // already holds tracks. For example, clearing "abc" with three saved tracks ends in
            // HAS_HISTORY_TRACKS.
            if (editable.toString().isBlank()) {
                binding.nothingFoundView.isVisible = false
                binding.suggestItemsTracks.removeAllViews()
                binding.suggestItemsAlbums.removeAllViews()
                binding.suggestItemsArtists.removeAllViews()
                hideViews()
                needSuggest = false
                binding.searchDeleteButton.isVisible = false
                configHistoryTracks(viewModel.historyTrack.value)
            } else {
                needSuggest = true
                binding.searchDeleteButton.isVisible = true
            }
            // Called for blank and non-blank text alike. The suggestion request itself is made in
            // the goSearch observer, using whatever the field holds when that observer fires.
            vm.waitInputText()
        }

        override fun beforeTextChanged(charSequence: CharSequence, pos: Int, removed: Int, inserted: Int) = Unit

        override fun onTextChanged(charSequence: CharSequence, pos: Int, removed: Int, inserted: Int) = Unit
    }

    /**
     * Observers and block wiring are set up before the last query is restored and the auto-search
     * starts, so results from those steps reach the views through the usual handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The history list is the only RecyclerView here; suggestion and result rows are added by
        // hand to LinearLayouts.
        binding.trackHistoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.trackHistoryRecyclerView.adapter = trackLargeAdapter

        // Each history emission refreshes the adapter. When the list is non-empty and the field is
        // blank, it also switches to HAS_HISTORY_TRACKS; an empty or null list leaves the current
        // state as it is.
        viewModel.historyTrack.observe(viewLifecycleOwner, FragmentSuggestSamAndroidxLifecycleObserverClosure0 { tracks: List<Track>? ->
            configHistoryTracks(tracks)
            trackLargeAdapter.submitList(tracks)
        })

        // Reads the field when the event is delivered rather than capturing text from the watcher,
        // so the request uses the latest text.
        vm.goSearch.observe(viewLifecycleOwner, FragmentSuggestSamAndroidxLifecycleObserverClosure0 { _: Unit? ->
            vm.getSuggest(binding.searchEdittext.text.toString())
        })

        (binding.searchResult.peopleBlock.root as? LinearLayout)?.let {
            // A block is wired only when its root is a LinearLayout; otherwise its container and
            // layout stay null, and every later null-safe access skips that block. The container
            // is the whole block, and the layout is the inner list that receives rows.
            searchArtistContainer = it
            searchArtistLayout = binding.searchResult.peopleBlock.elements
            binding.searchResult.peopleBlock.searchResultBlockHeader.setText(
                R.string.search_artists
            )
            binding.searchResult.peopleBlock.rightArrowTextview.text =
                getString(R.string.search_more).lowercase(Locale.getDefault())
            // Passes 1 and the block's DataType to vm.searchMore, opens the matching screen
            // through navigation and hides the keyboard; the albums and tracks blocks repeat this
            // with their own type.
            binding.searchResult.peopleBlock.moreElementsButton.setOnClickListener {
                vm.searchMore(1, DataType.ARTIST)
                navigation.showSearchMore(DataType.ARTIST)
                hideKeyboard()
            }
        }

        (binding.searchResult.albumsBlock.root as? LinearLayout)?.let {
            searchAlbumsContainer = it
            searchAlbumsLayout = binding.searchResult.albumsBlock.elements
            binding.searchResult.albumsBlock.searchResultBlockHeader.setText(
                R.string.search_albums
            )
            binding.searchResult.albumsBlock.rightArrowTextview.text =
                getString(R.string.search_more).lowercase(Locale.getDefault())
            binding.searchResult.albumsBlock.moreElementsButton.setOnClickListener {
                vm.searchMore(1, DataType.ALBUM)
                navigation.showSearchMore(DataType.ALBUM)
                hideKeyboard()
            }
        }
        (binding.searchResult.tracksBlock.root as? LinearLayout)?.let {
            searchTracksContainer = it
            searchTracksLayout = binding.searchResult.tracksBlock.elements
            // Padding is applied per row instead, through setPadding(20) in the results observer,
            // so the track list itself gets none.
            searchTracksLayout?.setPadding(0, 0, 0, 0)
            binding.searchResult.tracksBlock.searchResultBlockHeader.setText(
                R.string.search_tracks
            )
            binding.searchResult.tracksBlock.rightArrowTextview.text =
                getString(R.string.search_more).lowercase(Locale.getDefault())
            binding.searchResult.tracksBlock.moreElementsButton.setOnClickListener {
                vm.searchMore(1, DataType.TRACK)
                navigation.showSearchMore(DataType.TRACK)
                hideKeyboard()
            }
        }

        // When resumed and connected, clearing the text already runs the watcher's blank path. The
        // explicit configHistoryTracks call also restores history in the other modes, where the
        // watcher returns early.
        binding.searchDeleteButton.setOnClickListener {
            Analytics.Search.inputReset()
            binding.searchEdittext.setText("", TextView.BufferType.EDITABLE)
            configHistoryTracks(viewModel.historyTrack.value)
        }

        // Handles only IME_ACTION_SEARCH. The submit is logged with at most the first 100
        // characters of the query, even when no search follows.
        binding.searchEdittext.setOnEditorActionListener { searchRequest, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                com.garvotix.music.analytics.Analytics.logEventToFirebase(
                    event = FirebaseAnalyticEvent.SEARCH_INPUT_SUBMIT,
                    bundleOf(AnalyticsProperty.TEXT_REQUEST.type to searchRequest.text.toString().take(100))
                )
                // A search starts only when connected and the query is non-blank. The suggestion
                // lists are emptied after search() has already turned needSuggest off.
                if (currentNetworkMode == VmFragmentSearch.NetworkMode.CONNECTED
                    && !searchRequest.text.isBlank()
                ) {
                    search(searchRequest.text.toString())
                    binding.suggestItemsTracks.removeAllViews()
                    binding.suggestItemsAlbums.removeAllViews()
                    binding.suggestItemsArtists.removeAllViews()
                }
                // Consumes the search action in every case, even for a blank query or while
                // offline; any other action returns false so default handling applies.
                true
            } else {
                false
            }
        }

        // Maps the running flag onto the two progress states, which only toggle the progress bar
        // and the fade and leave the other panels as they were.
        vm.searchIsRunningLive.observe(
            viewLifecycleOwner,
            FragmentSuggestSamAndroidxLifecycleObserverClosure0 { state: Boolean ->
                if (state) {
                    setState(StateScreen.START_SEARCHING)
                } else {
                    setState(StateScreen.END_SEARCHING)
                }
            }
        )

        // Rebuilds all three result blocks from scratch. clearViews detaches every row so the
        // holder pools can reuse them, then each non-null list refills its layout.
        vm.searchResults.observe(viewLifecycleOwner, FragmentSuggestSamAndroidxLifecycleObserverClosure0 { result: StandaloneSearchResult? ->
            clearViews()
            hideViews()
            binding.suggestNestedScroll.isVisible = false

            var tracksFound = false
            // A null track list skips this block, so currentTracks keeps the previous search's
            // tracks.
            result?.tracks?.let { tracks ->

                currentTracks = tracks
                // The more button shows from three items up: 2 tracks hide it, 3 or more show it.
                // The artists and albums blocks use the same threshold and treat a null list as 0.
                binding.searchResult.tracksBlock.moreElementsButton.isVisible = tracks.size >= 3
                for (track in tracks) {
                    searchTracksLayout?.let { container ->
                        val newHolder = getLargeTrackHolder(
                            binding = StandaloneItemTrackLargeBinding.inflate(
                                LayoutInflater.from(binding.suggestItemsTracks.context),
                                binding.suggestItemsTracks,
                                false
                            ),
                            callback = FragmentSuggestOnViewCreatedHolderClosure9x1x1x1x2(this)
                        )
                        newHolder.setTrack(track)
                        newHolder.hidePositionAndStatusTrack()
                        newHolder.setPadding(20)
                        container.addView(newHolder.itemView)
                    }
                    tracksFound = true
                }
            }
            // The block shows only if at least one track was iterated; an empty or null list hides
            // it.
            searchTracksContainer?.isVisible = tracksFound

            var artistsFound = false
            val artists = result?.artists

            binding.searchResult.peopleBlock.moreElementsButton.isVisible = (artists?.size
                ?: 0) >= 3

            artists?.forEach { artist ->
                searchArtistLayout?.let { container ->
                    val newHolder = getLargeArtistHolder(
                        binding = StandaloneItemArtistLargeBinding.inflate(
                            LayoutInflater.from(binding.suggestItemsArtists.context),
                            binding.suggestItemsArtists,
                            false
                        ),
                        callback = FragmentSuggestOnViewCreatedHolderClosure9x2x1x1x2(this)
                    )
                    newHolder.setArtist(artist)
                    container.addView(newHolder.itemView)
                }
                artistsFound = true
            }
            searchArtistContainer?.isVisible = artistsFound

            var albumsFound = false
            val albums = result?.albums
            binding.searchResult.albumsBlock.moreElementsButton?.isVisible = (albums?.size
                ?: 0) >= 3
            albums?.forEach { album ->
                searchAlbumsLayout?.let { container ->
                    val newHolder = getLargeAlbumHolder(
                        binding = ItemAlbumLargeBinding.inflate(
                            LayoutInflater.from(binding.suggestItemsAlbums.context),
                            binding.suggestItemsAlbums,
                            false
                        ),
                        callback = FragmentSuggestOnViewCreatedHolderClosure9x3x1x1x2(this)
                    )
                    newHolder.setAlbum(album)
                    container.addView(newHolder.itemView)
                }
                albumsFound = true
            }
            searchAlbumsContainer?.isVisible = albumsFound


            // A null result counts as an error. A non-null result with no items in any list, for
            // example three empty lists, gives RESULT_NOT_FOUND.
            when {
                result == null -> {
                    setState(StateScreen.RESULT_ERROR)
                }

                tracksFound || artistsFound || albumsFound -> {
                    setState(StateScreen.HAS_RESULT)
                }

                else -> {
                    setState(StateScreen.RESULT_NOT_FOUND)
                }
            }
        })
        // The suggestion lists are always emptied first, so even a dropped response removes rows
        // left from the previous query. In the response pair, first holds the results and second
        // the query text that is logged.
        vm.searchSuggest.observe(viewLifecycleOwner) { result ->

            binding.suggestItemsTracks.removeAllViews()
            binding.suggestItemsAlbums.removeAllViews()
            binding.suggestItemsArtists.removeAllViews()

            // Responses arriving after a full search started, or after the field was cleared, stop
            // here, before analytics and rendering.
            if (!needSuggest) {
                return@observe
            }

            com.garvotix.music.analytics.Analytics.logEventToFirebase(
                event = FirebaseAnalyticEvent.SEARCH_SUGGEST_RECEIVED,
                bundleOf(AnalyticsProperty.TEXT_REQUEST.type to (result?.second ?: ""))
            )

            // Each non-null category fills its own suggestion list; null categories and a null
            // response add nothing.
            result?.let { result ->
                result.first?.tracks?.forEach { track ->
                    val newHolder = getSmallTrackHolder(
                        ItemTrackSmallBinding.inflate(
                            LayoutInflater.from(binding.suggestItemsTracks.context),
                            binding.suggestItemsTracks,
                            false
                        ),
                        callback = FragmentSuggestOnViewCreatedHolderClosure10x1x2(this)
                    )
                    newHolder.setTrack(track)
                    binding.suggestItemsTracks.addView(newHolder.itemView)
                }
            }

            result?.let { result ->
                result.first?.artists?.forEach { artist ->
                    val newHolder = getSmallArtistHolder(
                        ItemTrackSmallBinding.inflate(
                            LayoutInflater.from(binding.suggestItemsArtists.context),
                            binding.suggestItemsArtists,
                            false
                        ),
                        callback = FragmentSuggestOnViewCreatedHolderClosure10x2x1(this)
                    )
                    newHolder.setArtist(artist)
                    binding.suggestItemsArtists.addView(newHolder.itemView)
                }
            }

            result?.let { result ->
                result.first?.albums?.forEach { album ->
                    val newHolder = getSmallAlbumHolder(
                        ItemTrackSmallBinding.inflate(
                            LayoutInflater.from(requireContext()),
                            binding.suggestItemsAlbums,
                            false
                        ),
                        callback = FragmentSuggestOnViewCreatedHolderClosure10x3x1(this)
                    )
                    newHolder.setAlbum(album)
                    binding.suggestItemsAlbums.addView(newHolder.itemView)
                }
            }
            when {
                // Any row in any suggestion list gives HAS_SUGGEST. Three empty lists, including
                // the case of a null response, give SUGGEST_NOT_FOUND.
                binding.suggestItemsTracks.childCount > 0
                        || binding.suggestItemsAlbums.childCount > 0
                        || binding.suggestItemsArtists.childCount > 0
                -> {
                    setState(StateScreen.HAS_SUGGEST)
                }
                else -> {
                    setState(StateScreen.SUGGEST_NOT_FOUND)
                }
            }
        }

        // Each suggestion list's title follows its child count, so headers appear and disappear
        // with the rows without the observers touching them.
        binding.suggestItemsTracks.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (binding.suggestItemsTracks.childCount > 0) {
                    binding.suggestTracksTitle.isVisible = true
                }
            }
            override fun onChildViewRemoved(parent: View, child: View) {
                if (binding.suggestItemsTracks.childCount == 0) {
                    binding.suggestTracksTitle.isVisible = false
                }
            }
        })
        binding.suggestItemsAlbums.setOnHierarchyChangeListener(object :
            ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (binding.suggestItemsAlbums.childCount > 0) {
                    binding.suggestAlbumsTitle.isVisible = true
                }
            }
            override fun onChildViewRemoved(parent: View, child: View) {
                if (binding.suggestItemsAlbums.childCount == 0) {
                    binding.suggestAlbumsTitle.isVisible = false
                }
            }
        })
        binding.suggestItemsArtists.setOnHierarchyChangeListener(object :
            ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                if (binding.suggestItemsArtists.childCount > 0) {
                    binding.suggestArtistsTitle.isVisible = true
                }
            }
            override fun onChildViewRemoved(parent: View, child: View) {
                if (binding.suggestItemsArtists.childCount == 0) {
                    binding.suggestArtistsTitle.isVisible = false
                }
            }
        })
        // Each mode change updates currentNetworkMode and reapplies the setup for that mode.
        vm.networkMode.observe(viewLifecycleOwner, FragmentSuggestSamAndroidxLifecycleObserverClosure0 { net: VmFragmentSearch.NetworkMode ->
            currentNetworkMode = net
            updateNothingFoundView()
        })
        // LiveData delivers to an observer only once the view lifecycle is started, so the current
        // value is read here for the updateNothingFoundView call below.
        currentNetworkMode = vm.networkMode.value ?: VmFragmentSearch.NetworkMode.UNKNOWN

        // offset and firstItemCache are the new and old vertical scroll positions, so the argument
        // is the scroll delta: scrolling from 300 to 340 passes 40.
        binding.suggestScroll.setOnScrollChangeListener { scroll: NestedScrollView, _, offset, _, firstItemCache ->
            networkUtils.showInternetModeMessage(offset - firstItemCache)
        }
        // Sent once before any scroll, with a fixed negative delta, which has the same sign as an
        // upward scroll.
        networkUtils.showInternetModeMessage(-100)
        // Restores the last suggest query. Because the watcher is not registered yet, this neither
        // requests suggestions nor changes needSuggest.
        binding.searchEdittext.setText(vm.lastSuggestQuery(), TextView.BufferType.EDITABLE)
        updateNothingFoundView()

        // Keeps playerStub in step with the activity's player view on every player state change,
        // and once immediately for the current state.
        player.currentPlayerState().asLiveData().observe(viewLifecycleOwner, FragmentSuggestSamAndroidxLifecycleObserverClosure0 { _: PlayerState? ->
            setPlayerState()
        })
        setPlayerState()
        // A query passed as an argument is put into the field and searched through vm.search
        // directly, not through search(). The keyboard is therefore not hidden and needSuggest
        // keeps its value.
        if (textToSearch?.isNullOrBlank() == false) {
            binding.searchEdittext.setText(textToSearch)
            vm.search(textToSearch.toString())
        }
    }

    /**
     * Copies the visibility of the activity's player_view; the stub is GONE if there is no
     * activity or no such view.
     */
    private fun setPlayerState() {
        binding.playerStub.visibility =
            activity?.findViewById<ViewPlayerNew>(R.id.player_view)?.visibility ?: View.GONE
    }

    /**
     * Only ever switches to HAS_HISTORY_TRACKS, and only for a non-empty list with a blank field;
     * in every other case the screen state is left unchanged.
     */
    private fun configHistoryTracks(tracks: List<Track>?) {
        if (!tracks.isNullOrEmpty()) {
            if (binding.searchEdittext.text.isBlank()) {
                setState(StateScreen.HAS_HISTORY_TRACKS)
            }
        }
    }

    /**
     * History is reloaded on every start, and the result arrives through the historyTrack
     * observer. The keyboard request depends only on the launch argument.
     */
    override fun onStart() {
        super.onStart()
        viewModel.loadTrackHistory()
        if (shouldShowKeyboard) {
            showKeyboard(binding.searchEdittext)
        }
    }

    /**
     * Fragment show and hide transactions do not call onStart again, so the same history reload
     * and keyboard request are repeated here when the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadTrackHistory()
            if (shouldShowKeyboard) {
                showKeyboard(binding.searchEdittext)
            }
        }
    }

    /**
     * Paired with onPause so that exactly one watcher registration exists while resumed. The
     * delete button is synced here because the text may have changed while the watcher was off.
     */
    override fun onResume() {
        super.onResume()
        binding.searchEdittext.addTextChangedListener(editTextWatcher)
        binding.searchDeleteButton.isVisible = !binding.searchEdittext.text.isBlank()
    }

    override fun onPause() {
        super.onPause()
        binding.searchEdittext.removeTextChangedListener(editTextWatcher)
        hideKeyboard()
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus; does
     * nothing without an activity.
     */
    internal fun hideKeyboard() {
        activity?.run {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
                window?.decorView?.windowToken, 0
            )
        }
    }

    /**
     * Empties both the full result lists and the suggestion lists. Detaching rows here is what
     * lets the pool getters reuse their holders.
     */
    private fun clearViews() {
        searchTracksLayout?.removeAllViews()
        searchArtistLayout?.removeAllViews()
        searchAlbumsLayout?.removeAllViews()
        binding.suggestItemsTracks.removeAllViews()
        binding.suggestItemsAlbums.removeAllViews()
        binding.suggestItemsArtists.removeAllViews()
    }

    /**
     * Whole result blocks, toggled by hideViews and the results observer; each stays null if its
     * block root is not a LinearLayout.
     */
    var searchTracksContainer: LinearLayout? = null
    var searchArtistContainer: LinearLayout? = null
    var searchAlbumsContainer: LinearLayout? = null

    /**
     * Hides the three result blocks but keeps their rows attached, so their holders stay in use
     * until clearViews runs.
     */
    private fun hideViews() {
        searchTracksContainer?.isVisible = false
        searchArtistContainer?.isVisible = false
        searchAlbumsContainer?.isVisible = false
    }


    /**
     * Inner lists of the result blocks, which receive the rows; clearViews and the results
     * observer rely on them.
     */
    var searchTracksLayout: LinearLayout? = null
    var searchArtistLayout: LinearLayout? = null
    var searchAlbumsLayout: LinearLayout? = null

    /**
     * Turns off suggestion handling before the request, so suggestion responses still in flight
     * are dropped. The result blocks stay hidden until the results observer runs.
     */
    internal fun search(searchText: String) {
        hideKeyboard()
        hideViews()
        needSuggest = false
        vm.search(searchText)
    }

    /**
     * Returns the first pooled holder whose view has no parent. Such a holder keeps the callback
     * it was built with, and the binding passed in is used only when a new holder is created. New
     * large track rows get zero margins because the results observer pads them instead.
     */
    private fun getLargeTrackHolder(binding: StandaloneItemTrackLargeBinding, callback: (Track, ActionType) -> Unit): TrackLargeHolder {
        trackLargeHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = TrackLargeHolder(binding, callback, null)

        newHolder.itemView.setMarginLayoutParamsDp(0, 0, 0, 0)
        trackLargeHolders.add(newHolder)
        return newHolder
    }

    /**
     * Same pooling as getLargeTrackHolder; new small track rows get 20dp side margins and 5dp
     * vertical margins.
     */
    private fun getSmallTrackHolder(binding: ItemTrackSmallBinding, callback: (Track) -> Unit): TrackSmallHolder {
        trackSmallHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = TrackSmallHolder(binding, callback)

        newHolder.itemView.setMarginLayoutParamsDp(20, 5, 20, 5)
        trackSmallHolders.add(newHolder)
        return newHolder
    }

    /**
     * Same pooling. The callback is wrapped before it is given to ArtistLargeHolder, and new rows
     * get 20dp side margins and 10dp vertical margins.
     */
    private fun getLargeArtistHolder(
        binding: StandaloneItemArtistLargeBinding,
        callback: (Artist) -> Unit
    ): ArtistLargeHolder {
        peopleLargeHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = ArtistLargeHolder(binding, FragmentSuggestGetLargeArtistHolderHolderClosure(callback))

        newHolder.itemView.setMarginLayoutParamsDp(20, 10, 20, 10)
        peopleLargeHolders.add(newHolder)

        return newHolder
    }

    /**
     * Same pooling with a wrapped callback; new small artist rows reuse the small track layout
     * binding and its 20dp and 5dp margins.
     */
    private fun getSmallArtistHolder(binding: ItemTrackSmallBinding, callback: (Artist) -> Unit): ArtistSmallHolder {
        artistSmallHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = ArtistSmallHolder(binding, FragmentSuggestGetSmallArtistHolderHolderClosure(callback))

        newHolder.itemView.setMarginLayoutParamsDp(20, 5, 20, 5)
        artistSmallHolders.add(newHolder)
        return newHolder
    }

    /**
     * Same pooling with a wrapped callback; new small album rows use the same layout binding and
     * margins as small tracks.
     */
    private fun getSmallAlbumHolder(binding: ItemTrackSmallBinding, callback: (Album) -> Unit): AlbumSmallHolder {
        albumSmallHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = AlbumSmallHolder(binding, FragmentSuggestGetSmallAlbumHolderHolderClosure(callback))

        newHolder.itemView.setMarginLayoutParamsDp(20, 5, 20, 5)
        albumSmallHolders.add(newHolder)

        return newHolder
    }

    /**
     * Same pooling with a wrapped callback; new large album rows get 20dp side margins and 10dp
     * vertical margins.
     */
    private fun getLargeAlbumHolder(binding: ItemAlbumLargeBinding, callback: (Album) -> Unit): AlbumLargeHolder {
        albumLargeHolders.forEach { itemHolder ->
            if (itemHolder.itemView.parent == null) {
                return itemHolder
            }
        }

        val newHolder = AlbumLargeHolder(binding, FragmentSuggestGetLargeAlbumHolderHolderClosure(callback))

        newHolder.itemView.setMarginLayoutParamsDp(20, 10, 20, 10)
        albumLargeHolders.add(newHolder)
        return newHolder
    }

    /**
     * Applies the view setup for the current mode; UNKNOWN falls into the empty branch and changes
     * nothing.
     */
    private fun updateNothingFoundView() {
        when (currentNetworkMode) {
            VmFragmentSearch.NetworkMode.CONNECTED -> {
                // While suggesting, the message shows only when all three suggestion lists are
                // empty and the field holds text, for example "zzz" with no suggestions.
                if (needSuggest) {
                    binding.nothingFoundView.isVisible = binding.suggestItemsTracks.childCount <= 0
                            && binding.suggestItemsAlbums.childCount <= 0
                            && binding.suggestItemsArtists.childCount <= 0
                            && !binding.searchEdittext.text.isBlank()
                } else {
                    // After a search, a blank last query hides the message. Otherwise it shows
                    // only when the tracks and albums layouts both exist and are empty. Artists
                    // are not counted, so a result with only artists still shows the message.
                    if (vm.lastSearchQuery().isBlank()) {
                        binding.nothingFoundView.isVisible = false
                    } else {
                        val trackLayout = searchTracksLayout
                        val albumsLayout = searchAlbumsLayout
                        binding.nothingFoundView.isVisible = trackLayout != null
                                && trackLayout.childCount == 0
                                && albumsLayout != null
                                && albumsLayout.childCount == 0
                    }
                }
                // Connected mode re-enables the field that the other modes disable and restores
                // the query hint text and header.
                binding.searchEdittext.isEnabled = true
                binding.nothingFoundDescription.setText(R.string.search_check_query)
                binding.nothingFoundHeader.isVisible = true
            }
            // The field is disabled and suggestions removed. NO_INTERNET changes only the events
            // panel content and the activity's offline label, so the other panels keep their
            // visibility.
            VmFragmentSearch.NetworkMode.DISCONNECTED -> {
                hideKeyboard()
                setState(StateScreen.NO_INTERNET)
                binding.suggestItemsTracks.removeAllViews()
                binding.suggestItemsAlbums.removeAllViews()
                binding.suggestItemsArtists.removeAllViews()
                binding.searchEdittext.isEnabled = false
            }
            // The nothing-found view is reused for the offline message, with its header hidden.
            VmFragmentSearch.NetworkMode.OFFLINE_MODE -> {
                hideKeyboard()
                binding.suggestItemsTracks.removeAllViews()
                binding.suggestItemsAlbums.removeAllViews()
                binding.suggestItemsArtists.removeAllViews()
                binding.searchEdittext.isEnabled = false
                binding.nothingFoundView.isVisible = true
                binding.nothingFoundDescription.setText(R.string.search_is_not_available_in_offline_mode)
                binding.nothingFoundHeader.isVisible = false
            }

            else -> {}
        }
    }

    /**
     * Most states set the visibility of the suggestion, result, history, nothing-found and events
     * panels together. NO_INTERNET and the two progress states set only some views and keep the
     * rest.
     */
    fun setState(stateScreen: StateScreen) {
        when (stateScreen) {
            // Both start states also clear the field; when resumed in connected mode, this runs
            // the watcher's blank path too.
            StateScreen.START_STATE_SCREEN, StateScreen.NO_HISTORY_TRACKS -> {
                binding.searchEdittext.setText("", TextView.BufferType.EDITABLE)
                binding.suggestFade.isVisible = false
                binding.suggestScroll.isVisible = false
                binding.suggestNestedScroll.isVisible = false
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = false
                binding.searchEvents.root.isVisible = true
                binding.searchEvents.image.setImageResource(R.drawable.ic_search_music)
                binding.searchEvents.text.setText(R.string.tracks_listened_earlier)
                binding.searchEvents.buttonAgain.isVisible = false
            }
            StateScreen.HAS_HISTORY_TRACKS -> {
                binding.suggestFade.isVisible = false
                binding.suggestScroll.isVisible = false
                binding.suggestNestedScroll.isVisible = false
                binding.containerHistoryTrack.isVisible = true
                binding.nothingFoundView.isVisible = false
                binding.searchEvents.root.isVisible = false
            }
            StateScreen.HAS_SUGGEST -> {
                binding.suggestFade.isVisible = true
                binding.suggestScroll.isVisible = false
                binding.suggestNestedScroll.isVisible = true
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = false
                binding.searchEvents.root.isVisible = false
            }
            // Keeps the suggestion scroll and fade visible, with the nothing-found view shown over
            // them.
            StateScreen.SUGGEST_NOT_FOUND -> {
                binding.suggestScroll.isVisible = false
                binding.suggestNestedScroll.isVisible = true
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = true

                binding.suggestFade.isVisible = true
                binding.searchEvents.root.isVisible = false
            }
            StateScreen.HAS_RESULT -> {
                binding.suggestFade.isVisible = false
                binding.suggestScroll.isVisible = true
                binding.suggestNestedScroll.isVisible = false
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = false
                binding.searchEvents.root.isVisible = false
            }
            // Shows the message in the events panel, joining the two strings with a newline.
            StateScreen.RESULT_NOT_FOUND -> {
                binding.suggestScroll.isVisible = true
                binding.suggestNestedScroll.isVisible = false
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = false
                binding.suggestFade.isVisible = false
                binding.searchEvents.root.isVisible = true
                binding.searchEvents.image.setImageResource(R.drawable.ic_search_search)
                binding.searchEvents.text.text =
                    String.format(
                        "%s\n%s",
                        getString(R.string.search_nothing_found),
                        getString(R.string.search_check_query)
                    )
                binding.searchEvents.buttonAgain.isVisible = false
            }
            // The error state leaves the text empty and shows the retry button; no other event
            // state shows it.
            StateScreen.RESULT_ERROR -> {
                binding.suggestScroll.isVisible = true
                binding.suggestNestedScroll.isVisible = false
                binding.containerHistoryTrack.isVisible = false
                binding.nothingFoundView.isVisible = false
                binding.suggestFade.isVisible = false
                binding.searchEvents.root.isVisible = true
                binding.searchEvents.image.setImageResource(R.drawable.ic_search_poker_face)
                binding.searchEvents.text.text = ""
                binding.searchEvents.buttonAgain.isVisible = true
            }
            StateScreen.NO_INTERNET -> {
                binding.searchEvents.image.setImageResource(R.drawable.ic_search_no_internet)
                binding.searchEvents.text.setText(R.string.standalone_label_no_internet)
                binding.searchEvents.buttonAgain.isVisible = false
                activity?.run {
                    val offlineModeTextView =
                        findViewById<TextView>(R.id.label_offline_mode_text)
                    offlineModeTextView?.setText(R.string.standalone_label_no_internet)
                }
            }
            // START_SEARCHING makes the fade visible, and END_SEARCHING hides only the progress
            // bar, leaving the fade as it was.
            StateScreen.START_SEARCHING -> {
                binding.suggestFade.isVisible = true
                binding.searchProgressbar.isVisible = true
            }
            StateScreen.END_SEARCHING -> {
                binding.searchProgressbar.isVisible = false
            }
        }
    }

/**
 * Passed to setState; START_SEARCHING and END_SEARCHING act on top of whichever panel state is
 * current.
 */
enum class StateScreen {
    START_STATE_SCREEN, // стартовое состояние экрана, когда нет результатов
    NO_HISTORY_TRACKS, // нет треков в истории поиска
    HAS_HISTORY_TRACKS, // отображаем треки в истории поиска
    HAS_SUGGEST, // отображаем подсказки
    SUGGEST_NOT_FOUND, // отображаем что не нашли подсказок
    HAS_RESULT, // нашли треки
    RESULT_NOT_FOUND, // не нашли данных
    RESULT_ERROR, // произошла ошибка при поиске
    NO_INTERNET, // проверка, что нет инета
    START_SEARCHING, // начинаем искать
    END_SEARCHING, // закончили искать
}

/**
 * For a tap, RECENTLY_LISTENED plays through viewModel.play, and SEARCH_SUGGEST calls
 * vm.playTracks with the list type and tracks; other list types ignore taps. Download and menu
 * actions go to viewModel whatever the list, and any other action type is ignored.
 */
internal fun handleTrackAction(track: Track, action: ActionType, list: ListInfo.Type, tracks: List<IPlayable> = listOf()) {
    if (action is ActionType.ItemClick) {
        when (list) {
            ListInfo.Type.RECENTLY_LISTENED -> viewModel.play(track)
            ListInfo.Type.SEARCH_SUGGEST -> vm.playTracks(track, list, tracks)
            else -> {}
        }
    } else if (action is ActionType.DownloadClick) {
        viewModel.download(track)
    } else if (action is ActionType.MenuClick) {
        viewModel.showTrackMenu(track)
    }
}
}
