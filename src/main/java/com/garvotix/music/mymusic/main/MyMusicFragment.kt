/*
 * Shows a "my music" screen of five cards (favorite tracks, loaded tracks, artists, albums,
 * playlists), each with an icon, a title and an item count; tapping a card asks Navigation to open
 * the list for its DataType. setupFragmentViews first draws every card with a count of zero.
 * addObservers then redraws a card whenever the view model publishes a new list. Data reloads when
 * the fragment is shown again, on resume and on pull-to-refresh. The refresher's spinner follows
 * collectionIsLoading, and the refresher is visible only while the user is authorized.
 */
package com.garvotix.music.mymusic.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.garvotix.music.R
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.observeErrors
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.databinding.FragmentMyMusicBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyMusicFragment :
    BindingFragment<FragmentMyMusicBinding>(FragmentMyMusicBinding::inflate) {

    companion object {
        fun newInstance() = MyMusicFragment()
    }

    private val viewModel: MyMusicViewModel by viewModel()
    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()

    /**
     * This runs when a fragment transaction shows or hides the fragment rather than on resume. It
     * calls reloadData with no argument, while onResume and the refresh listener pass true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) viewModel.reloadData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.reloadData(true)
    }

    override fun addObservers() {
        with(binding) {
            // The favorite tracks card alone gets first-item styling. It is re-applied on every
            // emission because configureItemView resets the background each time.
            viewModel.likedTracksIds.observe(viewLifecycleOwner) {
                tracks.root.configureFirstItemView(
                    R.string.my_favorite_tracks,
                    R.drawable.ic_my_favorite_tracks,
                    it.size,
                    DataType.TRACK
                )
            }
            viewModel.loadedTracksIds.observe(viewLifecycleOwner) {
                loadedTracks.root.configureItemView(
                    R.string.loaded_tracks,
                    R.drawable.ic_my_music_downloaded_tracks,
                    it.size,
                    DataType.LOADED_TRACKS
                )
            }
            viewModel.likedArtistsIds.observe(viewLifecycleOwner) {
                artists.root.configureItemView(
                    R.string.toolbar_title_artists,
                    R.drawable.ic_my_music_artists,
                    it.size,
                    DataType.ARTIST
                )
            }
            viewModel.likedAlbumsIds.observe(viewLifecycleOwner) {
                albums.root.configureItemView(
                    R.string.search_albums,
                    R.drawable.ic_my_music_albums,
                    it.size,
                    DataType.ALBUM
                )
            }
            // The playlists card counts user playlists plus liked selections, and each of the two
            // observers reads the other's current value, treating null as 0. For example, 3
            // playlists and 2 selections show 5, whichever of the two emits last.
            viewModel.userPlaylists.observe(viewLifecycleOwner) {
                playlists.root.configureItemView(
                    R.string.playlists,
                    R.drawable.ic_my_music_playlists,
                    it.size + (viewModel.likedSelectionsIds.value?.size ?: 0),
                    DataType.PLAYLIST
                )
            }
            viewModel.likedSelectionsIds.observe(viewLifecycleOwner) {
                playlists.root.configureItemView(
                    R.string.playlists,
                    R.drawable.ic_my_music_playlists,
                    it.size + (viewModel.userPlaylists.value?.size ?: 0),
                    DataType.PLAYLIST
                )
            }

            viewModel.collectionIsLoading.observe(viewLifecycleOwner) {
                // Comparing with true makes a null value stop the spinner instead of failing.
                binding.refresher.isRefreshing = it == true
            }

            viewModel.isAuthorized.observe(viewLifecycleOwner) {
                hideListsIfNeedByAuth(isAuthorized = it)
            }

            // When an error is observed, the spinner is cleared so a failed load does not leave it
            // running.
            observeErrors(viewModel) {
                refresher.isRefreshing = false
            }
        }
    }

    override fun setupFragmentViews() = with(binding) {
        tracks.root.configureFirstItemView(
            R.string.my_favorite_tracks,
            R.drawable.ic_my_favorite_tracks,
            0,
            DataType.TRACK
        )
        loadedTracks.root.configureItemView(
            R.string.loaded_tracks,
            R.drawable.ic_my_music_downloaded_tracks,
            0,
            DataType.LOADED_TRACKS
        )
        artists.root.configureItemView(
            R.string.toolbar_title_artists,
            R.drawable.ic_my_music_artists,
            0,
            DataType.ARTIST
        )
        albums.root.configureItemView(
            R.string.search_albums,
            R.drawable.ic_my_music_albums,
            0,
            DataType.ALBUM
        )
        playlists.root.configureItemView(
            R.string.playlists,
            R.drawable.ic_my_music_playlists,
            0,
            DataType.PLAYLIST
        )
    }

    override fun listenButtonsClicks() = with(binding) {
        // Only the vertical scroll delta is passed on. For example, scrollY 300 with oldScrollY
        // 250 gives 50, and scrolling back up gives a negative value.
        binding.scrollview.setOnScrollChangeListener {
            _: NestedScrollView,
            _: Int,
            scrollY: Int,
            _: Int,
            oldScrollY: Int ->
            networkUtils.showInternetModeMessage(scrollY - oldScrollY)
        }

        binding.refresher.setOnRefreshListener {
            viewModel.reloadData(true)
        }
    }

    /**
     * Draws a card like configureItemView and then overrides its background and its title, count
     * and arrow colors to mark it as the first card.
     */
    private fun View.configureFirstItemView(
        @StringRes titleId: Int,
        @DrawableRes imageId: Int,
        itemsCount: Int,
        dataType: DataType
    ) {
        // This must run before the background is set below, because configureItemView assigns the
        // default card background, which would otherwise replace the first-item one.
        configureItemView(titleId, imageId, itemsCount, dataType)

        background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.my_music_card_first_item
        )
        with(requireContext()) {
            // A single theme attribute color is shared by the title, the count and the arrow tint,
            // so they always match.
            val titleColor = getAttrColor(R.attr.standalone_color_button_title_active)
            findViewById<TextView>(R.id.tvTitle).setTextColor(titleColor)
            findViewById<TextView>(R.id.tvCount).setTextColor(titleColor)
            findViewById<ImageView>(R.id.ivArrow).setColorFilter(titleColor)
        }
    }

    private fun View.configureItemView(
        @StringRes titleId: Int,
        @DrawableRes imageId: Int,
        itemsCount: Int,
        dataType: DataType
    ) {
        // The background is reset on every call, so a card always shows the default background
        // unless configureFirstItemView overrides it afterwards.
        background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.bg_my_music_card
        )

        findViewById<ImageView>(R.id.ivMyMusicCard).setImageResource(imageId)
        findViewById<TextView>(R.id.tvTitle).setText(titleId)
        // The count is shown as a plain number, so an empty list shows "0".
        findViewById<TextView>(R.id.tvCount).text = itemsCount.toString()
        findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_more)

        // setOnClickListener replaces any earlier listener, so redrawing a card on each emission
        // never stacks several navigation calls on one tap.
        setOnClickListener {
            navigation.showMyMusicMore(dataType)
        }
    }

    /**
     * Only the refresher's visibility follows authorization, and nothing else in this class
     * changes it.
     */
    private fun hideListsIfNeedByAuth(isAuthorized: Boolean) {
        binding.refresher.isVisible = isAuthorized
    }
}
