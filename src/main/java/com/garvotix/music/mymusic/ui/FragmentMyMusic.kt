/*
 * Shows the user's music collection as short sections (artists, albums, selections, playlists,
 * tracks, listened tracks and loaded tracks), each filled from a LiveData on a view model scoped
 * to the host activity. onCreate asks the view model to reload. onViewCreated then wires each
 * section's RecyclerView, title, arrow tint and "more" button through configureRecyclerView, and
 * subscribes observers that copy a capped slice of each list into its adapter. After every update,
 * hideListsIfNeed works out which sections are visible from the adapters' contents, and
 * hideListsIfNeedByAuth picks between the scrolling content, the empty-collection placeholder and
 * the sign-in prompt. The adapters are fields of the fragment, so they and their items outlive a
 * destroyed and recreated view.
 */
package com.garvotix.music.mymusic.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvotix.music.R
import com.garvotix.music.core.adapter.AlbumCarouselSmallAdapter
import com.garvotix.music.core.adapter.FatDividerMultiAdapter
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.PeopleLargeAdapter
import com.garvotix.music.core.adapter.PlaylistLargeAdapter
import com.garvotix.music.core.adapter.RateViewAdapter
import com.garvotix.music.core.adapter.SelectionCarouselSmallAdapter
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.PlaylistInfo
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.AlbumFull
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.mymusic.vm.VmFragmentMyMusic
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FragmentMyMusic : Fragment() {

    companion object {

        /**
         * Returns a fragment with an empty arguments bundle; no code in this class reads the
         * arguments.
         */
        fun newInstance(): FragmentMyMusic {
            val args = Bundle()
            val fragment = FragmentMyMusic()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity rather than this fragment, so loaded data survives this
     * fragment's view being destroyed and recreated.
     */
    private val vm: VmFragmentMyMusic by activityViewModel()

    private val themeUtils: ThemeUtils by inject()
    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()
    private val playerHelper: PlayerHelper by inject()
    private val prefs: Prefs by inject()

    private var albumsAdapter = AlbumCarouselSmallAdapter()
    private var selectionsAdapter = SelectionCarouselSmallAdapter(false)
    private var peopleAdapter = PeopleLargeAdapter()
    private var playlistAdapter = PlaylistLargeAdapter()
    /**
     * The callback reads tracksAdapter at click time, not at construction, so it sees the field's
     * current value. It hands the player the adapter's whole item list plus the tapped track's
     * index. For example, with items [A, B, C], tapping B calls playGeneric([A, B, C], 1).
     */
    private var tracksAdapter: TrackLargeAdapter? = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            tracksAdapter?.items?.let { playerHelper.playGeneric(it, it.indexOf(track)) }
        }
    })

    /**
     * Same pattern as the tracks adapter, but it plays from the listened-tracks list.
     */
    private var listenedTracksAdapter: TrackLargeAdapter? = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            listenedTracksAdapter?.items?.let { playerHelper.playGeneric(it, it.indexOf(track)) }
        }
    })

    /**
     * Same pattern again, playing from the loaded-tracks list.
     */
    private var loadedTracksAdapter: TrackLargeAdapter? = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            loadedTracksAdapter?.items?.let { playerHelper.playGeneric(it, it.indexOf(track)) }
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_music, container, false)
    }

    /**
     * Sections are wired before any observer is attached, so the first LiveData delivery finds
     * every adapter already set on its RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One divider instance, built once from the theme, is shared by every vertical list.
        val listDivider = getListDivider()
        // Albums and selections scroll horizontally and use their adapter's own decoration instead
        // of the shared divider.
        configureRecyclerView(requireView().findViewById(R.id.albums),
                R.string.search_albums,
                DataType.ALBUM,
                albumsAdapter,
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
                AlbumCarouselSmallAdapter.itemDecoration)

        // The track adapters are nullable, so each section is wired only if its adapter exists;
        // the field initializers make all three non-null.
        tracksAdapter?.let {
            configureRecyclerView(requireView().findViewById(R.id.tracks),
                    R.string.search_tracks,
                    DataType.TRACK,
                    it,
                    LinearLayoutManager(context),
                    listDivider)
        }
        listenedTracksAdapter?.let {
            configureRecyclerView(requireView().findViewById(R.id.listened_tracks),
                    R.string.listened_tracks,
                    DataType.LISTENED_TRACKS,
                    it,
                    LinearLayoutManager(context),
                    listDivider)
        }
        loadedTracksAdapter?.let {
            configureRecyclerView(requireView().findViewById(R.id.loaded_tracks),
                    R.string.loaded_tracks,
                    DataType.LOADED_TRACKS,
                    it,
                    LinearLayoutManager(context),
                    listDivider)
        }
        configureRecyclerView(requireView().findViewById(R.id.selections),
                R.string.search_selections,
                DataType.SELECTION,
                selectionsAdapter,
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
                selectionsAdapter.itemDecoration)
        configureRecyclerView(requireView().findViewById(R.id.playlists),
                R.string.playlists,
                DataType.PLAYLIST,
                playlistAdapter,
                LinearLayoutManager(context),
                listDivider)
        configureRecyclerView(requireView().findViewById(R.id.artists),
                R.string.toolbar_title_artists,
                DataType.ARTIST,
                peopleAdapter,
                LinearLayoutManager(context),
                listDivider)
        // Must run after the view is inflated, because configureRateAppView looks up views through
        // requireView().
        configureRateAppView()

        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_item_settings)
        // Any item in this toolbar menu opens settings; the tapped item is not checked.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                navigation.showSettings()
                return false
            }

        })

        // Marks listened tracks as loading before data arrives. While it is still empty,
        // hideListsIfNeed then keeps this section visible instead of hiding it.
        listenedTracksAdapter?.dataIsLoading = true

        // Track-style sections show at most three entries. A list of five becomes its first three,
        // and a null list passes null to setItems.
        vm.listenedTracks.observe(viewLifecycleOwner, Observer<ArrayList<Track>> { listenedTracks ->
            listenedTracksAdapter?.setItems(listenedTracks?.take(3))
            hideListsIfNeed()
        })

        // A null value counts as not waiting.
        vm.isWaitingListenedTracks.observe(viewLifecycleOwner, Observer { isWaiting ->
            listenedTracksAdapter?.dataIsLoading = isWaiting == true
        })

        vm.loadedTracks.observe(viewLifecycleOwner, Observer<ArrayList<Track>> { loadedTracks ->
            loadedTracksAdapter?.setItems(loadedTracks?.take(3))
            hideListsIfNeed()
        })

        // Artists, albums and selections are refreshed by clearing the adapter's own items list,
        // refilling it and calling notifyDataSetChanged. Artists are capped at three; albums and
        // selections at ten.
        vm.people.observe(viewLifecycleOwner, Observer<ArrayList<People>> { artists ->
            peopleAdapter.items.clear()
            if (artists != null) {
                peopleAdapter.items.addAll(artists.take(3))
            }
            peopleAdapter.notifyDataSetChanged()
            hideListsIfNeed()
        })

        vm.albums.observe(viewLifecycleOwner, Observer<ArrayList<AlbumFull>> { albums ->
            albumsAdapter.items.clear()
            if (albums != null) {
                albumsAdapter.items.addAll(albums.take(10))
            }
            albumsAdapter.notifyDataSetChanged()
            hideListsIfNeed()
        })

        vm.tracks.observe(viewLifecycleOwner, Observer<ArrayList<Track>> { tracks ->
            tracksAdapter?.setItems(tracks?.take(3))
            hideListsIfNeed()
        })

        vm.playlistInfo.observe(viewLifecycleOwner, Observer<ArrayList<PlaylistInfo>> { playlist ->
            playlistAdapter.setItems(playlist?.take(3))
            hideListsIfNeed()
        })

        vm.selections.observe(viewLifecycleOwner, Observer<ArrayList<Selection>> { selections ->
            selectionsAdapter.items.clear()
            if (selections != null) {
                selectionsAdapter.items.addAll(selections.take(10))
            }
            selectionsAdapter.notifyDataSetChanged()
            hideListsIfNeed()
        })


        // The pull-to-refresh spinner follows collectionIsLoading only; null counts as not
        // loading.
        vm.collectionIsLoading.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
            val refresher = requireView().findViewById<SwipeRefreshLayout>(R.id.refresher)
            refresher.isRefreshing = loading == true
        })

        // The delivered value is not used here. hideListsIfNeed reads vm.isAuthorized.value
        // itself, so this observer only triggers a fresh visibility pass.
        vm.isAuthorized.observe(viewLifecycleOwner, Observer<Boolean> { isAuthorized ->
            hideListsIfNeed()
        })

        // Passes the vertical scroll delta. Scrolling from 300 to 340 passes 40; scrolling back up
        // gives a negative number.
        requireView().findViewById<NestedScrollView>(R.id.scrollview).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                networkUtils.showInternetModeMessage(scrollY - oldScrollY)
            }
        })

        requireView().findViewById<ImageView>(R.id.authorize_button).setOnClickListener { }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads with (true, false), while onCreate uses (true, true);
                // the two calls differ only in the second argument.
                vm.reloadData(true, false)
            }
        })

        hideListsIfNeed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reload is requested once per fragment instance, before any view exists. Observers
        // attached later in onViewCreated still get the latest value, because LiveData delivers
        // its current value when observation starts.
        vm.reloadData(true, true)
    }

    /**
     * Each section layout may hold item_title, right_arrow_image, recycler_view and more_button.
     * Every lookup uses ?., so a section without one of these children just skips that step.
     */
    private fun <T : RecyclerView.ViewHolder> configureRecyclerView(layout: View,
                                                                    titleId: Int,
                                                                    dataType: DataType,
                                                                    adapter: RecyclerView.Adapter<T>,
                                                                    layoutManager: RecyclerView.LayoutManager,
                                                                    itemDecoration: RecyclerView.ItemDecoration?) {
        layout.findViewById<TextView>(R.id.item_title)?.setText(titleId)

        layout.findViewById<ImageView>(R.id.right_arrow_image)?.let {
            it.setColorFilter(themeUtils.getColor(requireContext(), R.attr.arrow_color), PorterDuff.Mode.SRC_IN)
        }

        layout.findViewById<RecyclerView>(kz.meltetra.music.R.id.recycler_view)?.let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            itemDecoration?.let {
                recyclerView.addItemDecoration(itemDecoration)
            }
            // The inner list does not nest-scroll on its own. Its few items lay out inside the
            // outer NestedScrollView and move with the page.
            recyclerView.isNestedScrollingEnabled = false
        }

        // The view model is told the requested DataType first, then navigation opens the "more"
        // screen for the same type.
        layout.findViewById<View>(R.id.more_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                vm.more(dataType)
                navigation.showMyMusicMore(dataType)
            }

        })
    }

    /**
     * Starts from the platform's default vertical divider. When a context is present, the theme
     * attribute list_divider is resolved to a drawable resource id and loaded. If that load
     * returns null, the default drawable is kept.
     */
    private fun getListDivider(): RecyclerView.ItemDecoration {
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        context?.let {ctx ->
            val divider = themeUtils.getDrawable(ctx, R.attr.list_divider)
            val dividerDrawable = ContextCompat.getDrawable(ctx, divider)
            dividerDrawable?.let { itemDecoration.setDrawable(it) }
        }
        return itemDecoration
    }

    /**
     * Each section is shown only if its adapter holds items. contextExists becomes true as soon as
     * any section is shown. For example, with artists and albums empty but one playlist, only
     * playlists is visible and contextExists is true.
     */
    private fun hideListsIfNeed() {
        var contextExists = false

        if (peopleAdapter.items.isEmpty()) {
            requireView().findViewById<View>(R.id.artists).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.artists).visibility = View.VISIBLE
        }

        if (albumsAdapter.items.isEmpty()) {
            requireView().findViewById<View>(R.id.albums).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.albums).visibility = View.VISIBLE
        }

        if (selectionsAdapter.items.isEmpty()) {
            requireView().findViewById<View>(R.id.selections).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.selections).visibility = View.VISIBLE
        }


        if (playlistAdapter.isEmpty()) {
            requireView().findViewById<View>(R.id.playlists).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.playlists).visibility = View.VISIBLE
        }


        // For the nullable adapters, `?.itemCount == 0` is false when the adapter is null. A null
        // adapter therefore leaves its section visible and counted as content.
        if (tracksAdapter?.itemCount == 0) {
            requireView().findViewById<View>(R.id.tracks).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.tracks).visibility = View.VISIBLE
        }

        // An empty listened list stays visible while loading. With itemCount 0 and dataIsLoading
        // true, the section is VISIBLE and contextExists is true. It is hidden only once loading
        // ends with nothing to show.
        if (listenedTracksAdapter?.itemCount == 0 && !listenedTracksAdapter!!.dataIsLoading) {
            requireView().findViewById<View>(R.id.listened_tracks).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.listened_tracks).visibility = View.VISIBLE
        }

        if (loadedTracksAdapter?.itemCount == 0) {
            requireView().findViewById<View>(R.id.loaded_tracks).visibility = View.GONE
        } else {
            contextExists = true
            requireView().findViewById<View>(R.id.loaded_tracks).visibility = View.VISIBLE
        }

        // A null authorization value is passed as false, i.e. treated as not authorized.
        hideListsIfNeedByAuth(contextExists, vm.isAuthorized.value == true)
    }

    /**
     * Picks one of three screens. When not authorized, the sign-in button, its text and the
     * only-authorized container are shown. When authorized with content, the scroll view is shown.
     * When authorized with no content, the will-be-content placeholder replaces the scroll view.
     */
    private fun hideListsIfNeedByAuth(contextExists: Boolean, isAuthorized: Boolean) {
        if (isAuthorized) {
            requireView().findViewById<ImageView>(R.id.authorize_button).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.authorize_button_text).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.my_music_only_authorized_container).visibility = View.GONE

            if (contextExists) {
                requireView().findViewById<NestedScrollView>(R.id.scrollview).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.my_music_will_be_content_container).visibility = View.GONE
            } else {
                requireView().findViewById<NestedScrollView>(R.id.scrollview).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.my_music_will_be_content_container).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.authorize_button).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.authorize_button_text).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.scrollview).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.my_music_will_be_content_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.my_music_only_authorized_container).visibility = View.VISIBLE
        }
    }

    /**
     * Public so that code holding this fragment can hide the rating card; configureRateAppView
     * passes this fragment into RateViewAdapter.
     */
    fun hideRateAppView() {
        requireView().findViewById<RecyclerView>(R.id.rate_app).visibility = View.GONE
    }

    /**
     * Builds a two-item list: a rating entry carrying an empty notification list, followed by a
     * fat divider. The RecyclerView is only switched to VISIBLE when prefs.needToShowRateView is
     * true; otherwise it keeps whatever visibility the layout gave it.
     */
    private fun configureRateAppView() {
        val adapter = MultiAdapter(1)
        adapter.addAdapter(RateViewAdapter(this))
        adapter.addAdapter(FatDividerMultiAdapter())

        val items = ArrayList<Any>()
        items.add(RateViewAdapter.NotificationList(emptyList()))
        items.add(FatDividerMultiAdapter.Divider.FAT)
        adapter.setItems(items)

        requireView().findViewById<RecyclerView>(R.id.rate_app).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rate_app).adapter = adapter

        if (prefs.needToShowRateView) {
            requireView().findViewById<RecyclerView>(R.id.rate_app).visibility = View.VISIBLE
        }
    }
}
