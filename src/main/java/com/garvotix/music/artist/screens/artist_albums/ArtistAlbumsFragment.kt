/*
 * Shows an artist's albums as a paginated list and opens an album when one is tapped. The artist
 * id comes from the fragment arguments. A scroll listener asks the view model for more pages near
 * the list's end, and each page the view model emits is appended to the adapter. A flag requests
 * the first page once, and a stub view copies the activity player's visibility whenever player
 * state changes.
 */
package com.garvotix.music.artist.screens.artist_albums

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvotix.music.R
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.adapter.StandaloneAlbumAdapter
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.divider.AlbumDividerItemDecoration
import com.garvotix.music.core.ui.ViewPlayerNew
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.FragmentArtistAlbumsBinding
import com.garvotix.music.util.PaginationScrollListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistAlbumsFragment : BindingFragment<FragmentArtistAlbumsBinding>(FragmentArtistAlbumsBinding::inflate) {

    companion object {
        private const val KEY_ARTIST_ID = "KEY_ARTIST_ID"
        private const val kRemainItemsToPreload = 10

        fun newInstance(artistId: Int): ArtistAlbumsFragment =
            ArtistAlbumsFragment().apply {
                arguments = bundleOf(KEY_ARTIST_ID to artistId)
            }
    }

    /**
     * Null when arguments are missing or the value is not an Int; every load request is then
     * skipped.
     */
    private val artistId by lazy { arguments?.get(KEY_ARTIST_ID) as? Int }

    private val viewModel: ArtistAlbumsViewModel by viewModel()
    private val navigation: Navigation by inject()
    private val player: IPlayer by inject()

    private val albumAdapter = StandaloneAlbumAdapter(StandaloneAlbumAdapter.AlbumView.LARGE) { album: Album -> navigation.showAlbum(album.id) }

    /**
     * Holds the last appended page, compared by identity. LiveData re-delivers its latest value to
     * a new observer, such as after the view is recreated, and this check keeps that page from
     * being appended twice.
     */
    private var lastAlbumsPage: Any? = null
    /**
     * Lives on the fragment instance rather than the view, so recreating the view does not request
     * the first page again.
     */
    private var initialLoadRequested = false

    override fun addObservers() {
        binding.apply {
            super.addObservers()
            viewModel.albums.observe(viewLifecycleOwner) { albums ->
                if (albums !== lastAlbumsPage) {
                    lastAlbumsPage = albums
                    albumAdapter.addItems(albums)
                }
            }

            viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
                progressbar.isVisible = loading
            }

            // The stub mirrors the activity's player view so content is not hidden behind it
            player.currentPlayerState().asLiveData().observe(viewLifecycleOwner) {
                // Copies the player view's visibility, or GONE when the activity or view is
                // absent.
                playerStub.visibility = activity?.findViewById<ViewPlayerNew>(R.id.player_view)?.visibility ?: View.GONE
            }
        }
    }

    override fun setupFragmentViews() {
        binding.apply {
            super.setupFragmentViews()

            toolbar.setOnMenuItemClickListener {
                navigation.showSettings()
                // Returning false reports the menu click as not consumed.
                false
            }
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

            playerStub.visibility = activity?.findViewById<ViewPlayerNew>(R.id.player_view)?.visibility ?: View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            recycler.layoutManager = LinearLayoutManager(activity)
            recycler.adapter = albumAdapter
            recycler.addItemDecoration(AlbumDividerItemDecoration())
            recycler.addOnScrollListener(object :
                PaginationScrollListener(recycler.layoutManager as LinearLayoutManager) {

                override fun loadMoreItems() {
                    artistId?.let { viewModel.loadAlbumsMore(it) }
                }
                override fun isLastPage() = viewModel.isLastPage
                // A null loading state counts as not loading, so scrolling may request another
                // page.
                override fun isLoading() = viewModel.isLoadingContent.value ?: false
            })

            if (!initialLoadRequested) {
                initialLoadRequested = true
                artistId?.let { viewModel.loadAlbumsMore(it) }
            }
        }
    }
}
