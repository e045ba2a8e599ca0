/*
 * Shows one full-screen list of a single kind of My Music content: albums, tracks, listened
 * tracks, loaded tracks, playlists, selections or artists. The kind comes from moreType on a view
 * model shared with the activity. onViewCreated sets a linear layout manager and picks one show
 * method, which sets the toolbar title, attaches an adapter and a divider, and observes the
 * matching LiveData. Listened tracks are paged: the fragment resets the paged state, requests the
 * first page, appends each page it receives, and asks for more while scrolling near the end. A
 * placeholder view copies the visibility of the activity's player view on every player state
 * change.
 */
package com.garvotix.music.mymusic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.AlbumAdapter
import com.garvotix.music.core.adapter.PeopleLargeAdapter
import com.garvotix.music.core.adapter.PlaylistLargeAdapter
import com.garvotix.music.core.adapter.SelectionRectListAdapter
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.mymusic.vm.VmFragmentMyMusic
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Each accessor searches the view tree on every call, and the !! throws if the inflated layout
 * lacks that id.
 */
private val View.player_placeholder get() = findViewById<View>(R.id.player_placeholder)!!
private val View.progressbar get() = findViewById<View>(R.id.progressbar)!!
private val View.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)!!
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

class FragmentMyMusicMore : Fragment() {

    /**
     * Scoped to the activity, so moreType and the loaded lists are whatever the opening screen
     * left in this shared instance.
     */
    private val vm: VmFragmentMyMusic by activityViewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()
    private val themeUtils: ThemeUtils by inject()
    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()
    private val playerHelper: PlayerHelper by inject()

    /**
     * Held in fields so the track-click callback, built before the adapter exists, can read the
     * adapter's current items when a track is clicked.
     */
    private var tracksAdapter: TrackLargeAdapter? = null
    private var listenedTracksAdapter: TrackLargeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_music_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager must be set here because the listened-tracks scroll listener casts it
        // to LinearLayoutManager.
        requireView().recycler_view.layoutManager = LinearLayoutManager(context)
        // Any other type leaves the list without an adapter, so it stays empty.
        when (vm.moreType) {
            DataType.ALBUM -> showAlbums()
            DataType.TRACK -> showTracks()
            DataType.LISTENED_TRACKS -> showListenedTracks()
            DataType.LOADED_TRACKS -> showLoadedTracks()
            DataType.PLAYLIST -> showPlaylists()
            DataType.SELECTION -> showSelections()
            DataType.ARTIST -> showPeople()
            else -> {}
        }

        // For listened tracks, showListenedTracks calls the same method itself with false instead.
        if (vm.moreType != DataType.LISTENED_TRACKS) {
            vm.clearMoreListenedTracks(true)
        }

        requireView().toolbar.inflateMenu(R.menu.menu_item_settings)
        // Every menu item opens settings, and returning false reports the click as not consumed.
        requireView().toolbar.setOnMenuItemClickListener {
            navigation.showSettings()
            return@setOnMenuItemClickListener false
        }

        requireView().toolbar.setNavigationIcon(R.drawable.ic_left_arrow_light)
        requireView().toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The placeholder takes the player view's visibility, or GONE when there is no activity or
        // no player view. For example, a VISIBLE player makes the placeholder VISIBLE too.
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner, Observer {
            requireView().player_placeholder.visibility =
                activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE
        })
    }

    /**
     * The divider drawable is resolved from the list_divider theme attribute. If there is no
     * context or no drawable, the DividerItemDecoration default is kept.
     */
    private fun getListDivider(): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            context?.let {
                ContextCompat.getDrawable(it, themeUtils.getDrawable(it, R.attr.list_divider))?.let {
                    setDrawable(it)
                }
            }
        }
    }

    private fun showPeople() {
        requireView().toolbar.setTitle(R.string.toolbar_title_artists)

        val adapter = PeopleLargeAdapter()

        requireView().recycler_view.adapter = adapter

        // Each show method runs once per view creation, so each adds only one decoration.
        requireView().recycler_view.addItemDecoration(getListDivider())

        vm.people.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
        })
    }

    private fun showPlaylists() {
        requireView().toolbar.setTitle(R.string.playlists)

        val adapter = PlaylistLargeAdapter()

        requireView().recycler_view.addItemDecoration(getListDivider())

        requireView().recycler_view.adapter = adapter

        vm.playlistInfo.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
        })
    }

    private fun showAlbums() {
        requireView().toolbar.setTitle(R.string.search_albums)

        val adapter = AlbumAdapter()

        requireView().recycler_view.adapter = adapter

        requireView().recycler_view.addItemDecoration(getListDivider())

        // Albums are reloaded before observing. The observer also receives whatever value the
        // LiveData already holds.
        vm.reloadAlbums()

        vm.albums.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
        })
    }

    private fun showTracks() {
        requireView().toolbar.setTitle(R.string.search_tracks)

        // A click plays the whole current list, starting at the index of the first item equal to
        // the clicked track.
        tracksAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
            override fun playTrack(track: Track) {
                tracksAdapter?.items?.let {
                    playerHelper.playGeneric(it, it.indexOf(track))
                }
            }
        })

        requireView().recycler_view.adapter = tracksAdapter

        requireView().recycler_view.addItemDecoration(getListDivider())

        vm.tracks.observe(viewLifecycleOwner, Observer {
            tracksAdapter?.setItems(it)
        })
    }

    private fun showListenedTracks() {
        requireView().toolbar.setTitle(R.string.listened_tracks)

        listenedTracksAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
            override fun playTrack(track: Track) {
                listenedTracksAdapter?.items?.let {
                    playerHelper.playGeneric(it, it.indexOf(track))
                }
            }
        })

        requireView().recycler_view.adapter = listenedTracksAdapter
        requireView().recycler_view.addItemDecoration(getListDivider())

        // Resets the paged state before observing. Because pages are appended rather than
        // replacing the list, the adapter would otherwise build on a stale list.
        vm.clearMoreListenedTracks(false)

        vm.listenedTracksMore.observe(viewLifecycleOwner, Observer {
            listenedTracksAdapter?.addUniqueItems(it)
        })

        vm.isWaitingListenedTracksMore.observe(viewLifecycleOwner, Observer {
            // Only a true value shows the progress bar; false or null hides it.
            requireView().progressbar.visibility = if (it == true) View.VISIBLE else View.GONE
        })

        // Only the first page is requested here; later pages are requested from onScrolled.
        vm.getMoreListenedTracks()

        requireView().recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

                // Request the next page when the end of the list is close
                layoutManager?.let {
                    val totalItemCount = it.itemCount
                    val lastVisibleItem = it.findLastVisibleItemPosition()

                    // With 40 items, a last visible position of 36 gives 41 > 40 and requests a
                    // page, while 35 gives 40 and does not. This runs on every onScrolled call
                    // while the condition holds, whether scrolling up or down.
                    if (lastVisibleItem + 5 > totalItemCount) {
                        vm.getMoreListenedTracks()
                    }
                }

                // The vertical delta is passed on for every scroll event, independent of paging.
                networkUtils.showInternetModeMessage(dy)
            }
        })
    }

    private fun showLoadedTracks() {
        requireView().toolbar.setTitle(R.string.loaded_tracks)

        // Declared first with null so the anonymous callback can capture the variable that is
        // assigned on the next line.
        var adapter: TrackLargeAdapter? = null
        adapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
            override fun playTrack(track: Track) {
                adapter?.items?.let {
                    playerHelper.playGeneric(it, it.indexOf(track))
                }
            }
        })

        requireView().recycler_view.adapter = adapter
        requireView().recycler_view.addItemDecoration(getListDivider())

        vm.loadedTracks.observe(viewLifecycleOwner, Observer {
            adapter?.setItems(it)
        })
    }

    private fun showSelections() {
        requireView().toolbar.setTitle(R.string.search_selections)

        val adapter = SelectionRectListAdapter()

        requireView().recycler_view.adapter = adapter
        // Selections use the adapter's own decoration instead of the themed list divider.
        requireView().recycler_view.addItemDecoration(SelectionRectListAdapter.getItemDecoration())

        vm.selections.observe(viewLifecycleOwner, Observer {
            adapter.setItems(it)
        })
    }

    companion object {
        /**
         * The arguments bundle stays empty; which list is shown depends only on the shared view
         * model's moreType.
         */
        fun newInstance(): FragmentMyMusicMore = FragmentMyMusicMore().apply {
            arguments = Bundle()
        }
    }
}
