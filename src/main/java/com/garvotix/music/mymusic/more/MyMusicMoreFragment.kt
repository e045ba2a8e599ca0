/*
 * Shows one "My Music" list screen, chosen by a DataType read from the fragment arguments: liked
 * albums, liked tracks, downloaded tracks, liked artists, or playlists with liked selections.
 * onViewCreated picks a show method that sets the title, attaches an adapter and observes the
 * matching view-model LiveData, then asks the view model to load data for that type. The observer
 * closure classes are given the adapter and this fragment. showEmptyViewIfNeed toggles the empty
 * view and then the play and download buttons. Download work states from the view model feed
 * downloadedState, which drives the download-all button.
 */
package com.garvotix.music.mymusic.more

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.WorkInfo
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.adapter.PlaylistLargeAdapter
import com.garvotix.music.core.adapter.SelectionAdapter
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.observeErrors
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.FragmentMyMusicMoreBinding
import com.garvotix.music.mymusic.more.album.AlbumAdapter
import com.garvotix.music.mymusic.more.album.AlbumDiffCallback
import com.garvotix.music.mymusic.more.artist.ArtistAdapter
import com.garvotix.music.mymusic.more.artist.ArtistDiffCallback
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.track.model.Track
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

class MyMusicMoreFragment :
    BindingFragment<FragmentMyMusicMoreBinding>(FragmentMyMusicMoreBinding::inflate) {

    internal val viewModel: MyMusicMoreViewModel by viewModel()
    private val navigation: Navigation by inject()
    private val playerHelper: PlayerHelper by inject()
    private val player: IPlayer by inject()
    /**
     * Resolved once on first access. It is null when the argument is missing or matches no
     * DataType name; onViewCreated then builds no list and loads nothing.
     */
    private val dataType by lazy { getDataTypeArg() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each branch attaches an adapter and observer before loading starts. Types not listed
        // here fall through to Unit and leave the screen empty.
        when (dataType) {
            DataType.ALBUM -> showAlbums()
            DataType.TRACK -> showTracks(
                R.string.search_tracks,
                viewModel.likedTracksLiveData,
                ListInfo.Type.LIKED_TRACKS
            )
            DataType.LOADED_TRACKS -> showTracks(
                R.string.loaded_tracks,
                viewModel.downloadedTracksLiveData,
                ListInfo.Type.DOWNLOADED_TRACKS
            )
            DataType.ARTIST -> showArtists()
            DataType.PLAYLIST, DataType.SELECTION -> showPlaylistsAndSelections()
            else -> Unit
        }
        dataType?.let {
            viewModel.loadData(it)
        }
    }

    override fun addObservers() {
        observeErrors(
            viewModel,
            onError = MyMusicMoreFragmentAddObserversClosure1x1(binding)
        )
        viewModel.collectionIsLoading.observe(
            viewLifecycleOwner,
            MyMusicMoreFragmentAddObserversClosure1x2(binding)
        )
        // Each change in download state is passed straight to the download-all button, whichever
        // of the work observer or the view model set it.
        viewModel.downloadedState.observe(viewLifecycleOwner) {
            binding.downloadAllButton.setState(it)
        }
        // Only the last WorkInfo in the list counts. RUNNING and ENQUEUED map to OFFLINE_LOADING,
        // FAILED and CANCELLED map to ONLINE_ONLY. SUCCEEDED, BLOCKED or an empty list leave the
        // state unchanged. postValue delivers the value later on the main thread, and the
        // downloadedState observer above then updates the button.
        viewModel.works.observe(viewLifecycleOwner) {
            val worker = it.lastOrNull()
            when (worker?.state) {
                WorkInfo.State.RUNNING,
                WorkInfo.State.ENQUEUED -> viewModel.downloadedState.postValue(DownloadState.OFFLINE_LOADING)
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> viewModel.downloadedState.postValue(DownloadState.ONLINE_ONLY)
                else -> Unit
            }
        }
    }

    override fun setupFragmentViews() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow_24dp)
    }

    override fun listenButtonsClicks() {
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Pull-to-refresh reloads the current type from the API. With no resolved type the
        // listener does nothing.
        binding.refresher.setOnRefreshListener {
            dataType?.let { viewModel.reloadLikedEntitiesFromApi(it) }
        }
    }

    private fun showArtists() {
        binding.screenName.text = getString(R.string.toolbar_title_artists)
        val adapter = ArtistAdapter(ArtistDiffCallback()) {
            navigation.showArtist(it.id)
        }
        binding.recyclerView.adapter = adapter
        viewModel.likedArtistsLiveData.observe(
            viewLifecycleOwner,
            MyMusicMoreFragmentShowArtistsClosure1x1(adapter, this)
        )
    }

    /**
     * Two lists share the screen: user-created playlists go in recyclerViewCreatedPlaylists and
     * liked selections go in recyclerView.
     */
    private fun showPlaylistsAndSelections() {
        binding.screenName.text = getString(R.string.playlists)
        val myPlaylistsAdapter = PlaylistLargeAdapter()
        binding.recyclerViewCreatedPlaylists.adapter = myPlaylistsAdapter
        val playlistsAdapter = SelectionAdapter()
        binding.recyclerView.adapter = playlistsAdapter
        // Inside apply, this is the mediator itself, and it is handed to both closures. A
        // MediatorLiveData only observes its sources while it has an active observer, so the
        // observe call below is what keeps both closures running.
        val both = MediatorLiveData<List<Any>>()
            .apply {
                addSource(
                    viewModel.userPlaylistsLiveData,
                    MyMusicMoreFragmentShowPlaylistsAndSelectionsClosure1x1(binding, myPlaylistsAdapter, this)
                )
                addSource(
                    viewModel.likedSelectionsLiveData,
                    MyMusicMoreFragmentShowPlaylistsAndSelectionsClosure1x2(playlistsAdapter, this)
                )
            }
        // The merged value is ignored. Each emission from either source just re-evaluates the
        // empty state.
        both.observe(viewLifecycleOwner) {
            showEmptyViewIfNeed()
        }
    }

    private fun showAlbums() {
        binding.screenName.text = getString(R.string.search_albums)
        val adapter = AlbumAdapter(AlbumDiffCallback()) {
            navigation.showAlbum(it.id)
        }
        binding.recyclerView.adapter = adapter
        viewModel.likedAlbumsLiveData.observe(
            viewLifecycleOwner,
            MyMusicMoreFragmentShowAlbumsClosure1x1(adapter, this)
        )
    }

    private fun showTracks(
        titleRes: Int,
        tracksLiveData: LiveData<List<Track>>,
        type: ListInfo.Type,
    ) {
        binding.screenName.text = getString(titleRes)
        // The holder lets the item-action lambda reach the adapter that is being built in the same
        // expression. The adapter's currentList is read at click time, so playback uses the list
        // as displayed then. An empty list is used if the holder is unset.
        val adapter = AtomicReference<TrackAdapter?>()
        adapter.set(
            TrackAdapter(
                onItemAction = { track, actionType ->
                    handleTrackAction(track, actionType, adapter.get()?.currentList ?: listOf(), type)
                }
            )
        )
        binding.recyclerView.adapter = adapter.get()
        tracksLiveData.observe(
            viewLifecycleOwner,
            MyMusicMoreFragmentShowTracksClosure1x2(adapter, this)
        )
    }

    private fun handleTrackAction(
        track: Track,
        actionType: ActionType,
        playlist: List<IPlayable>,
        type: ListInfo.Type
    ) {
        when (actionType) {
            is ActionType.ItemClick -> {
                // The start index is found by equality within the list passed in.
                playerHelper.playGeneric(playlist, playlist.indexOf(track), type)
            }
            is ActionType.DownloadClick -> {
                viewModel.download(track)
            }
            is ActionType.MenuClick -> {
                viewModel.showTrackMenu(track)
            }
            else -> Unit
        }
    }

    /**
     * Visibility comes from the current LiveData value; null counts as empty, like an empty list.
     * For PLAYLIST the main empty view follows only liked selections, while noCreatedPlaylists
     * follows user playlists. SELECTION falls into else and leaves the empty view as it was. The
     * container then mirrors the empty view, and the buttons are refreshed last.
     */
    internal fun showEmptyViewIfNeed() {
        when (dataType) {
            DataType.ALBUM -> {
                binding.emptyView.text = getString(R.string.my_music_albums_empty)
                binding.emptyView.setTopCompoundDrawableRes(R.drawable.ic_my_music_empty_albums)
                binding.emptyView.isVisible = viewModel.likedAlbumsLiveData.value.isNullOrEmpty()
            }
            DataType.TRACK -> {
                binding.emptyView.text = getString(R.string.my_music_tracks_empty)
                binding.emptyView.setTopCompoundDrawableRes(R.drawable.ic_my_music_empty_tracks)
                binding.emptyView.isVisible = viewModel.likedTracksLiveData.value.isNullOrEmpty()
            }
            DataType.LOADED_TRACKS -> {
                binding.emptyView.text = getString(R.string.my_music_downloaded_tracks_empty)
                binding.emptyView.setTopCompoundDrawableRes(R.drawable.ic_my_music_empty_loaded_tracks)
                binding.emptyView.isVisible = viewModel.downloadedTracksLiveData.value.isNullOrEmpty()
            }
            DataType.ARTIST -> {
                binding.emptyView.text = getString(R.string.my_music_artists_empty)
                binding.emptyView.setTopCompoundDrawableRes(R.drawable.ic_my_music_empty_artists)
                binding.emptyView.isVisible = viewModel.likedArtistsLiveData.value.isNullOrEmpty()
            }
            DataType.PLAYLIST -> {
                if (viewModel.likedSelectionsLiveData.value.isNullOrEmpty()) {
                    binding.emptyViewContainer.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.my_music_empty_view_background)
                    binding.emptyView.isVisible = true
                    binding.emptyView.text = getString(R.string.my_music_playlists_empty)
                    binding.emptyView.setTopCompoundDrawableRes(R.drawable.ic_my_music_empty_playlists_new)
                } else {
                    binding.emptyView.isVisible = false
                }
                binding.noCreatedPlaylists.isVisible = viewModel.userPlaylistsLiveData.value.isNullOrEmpty()
            }
            else -> Unit
        }
        binding.emptyViewContainer.isVisible = binding.emptyView.isVisible
        showButtonsIfNeed()
    }

    private fun showButtonsIfNeed() {
        when (dataType) {
            // On each call this re-checks which liked tracks are downloaded. The list snapshot
            // taken here is what the play and download closures receive.
            DataType.TRACK -> (viewModel.likedTracksLiveData.value ?: emptyList()).let {
                viewModel.checkDownloadedTracks(it)
                binding.playButton.setVisibility(it.isNotEmpty())
                binding.downloadAllButton.isVisible = it.isNotEmpty()
                binding.playButton.setText(getString(R.string.listen_all))
                binding.playButton.setDrawableResource(R.drawable.ic_shuffle_off_20dp)
                binding.playButton.setAction(MyMusicMoreFragmentShowButtonsIfNeedClosure1x1(it, this))
                binding.downloadAllButton.setAction(MyMusicMoreFragmentShowButtonsIfNeedClosure1x2(it, this))
            }
            DataType.LOADED_TRACKS -> (viewModel.downloadedTracksLiveData.value ?: emptyList()).let {
                binding.playButton.setVisibility(it.isNotEmpty())
                // Downloaded tracks never offer download-all.
                binding.downloadAllButton.isVisible = false
                binding.playButton.setText(getString(R.string.listen_all_tracks))
                binding.playButton.setDrawableResource(R.drawable.ic_shuffle_off_20dp)
                binding.playButton.setAction(MyMusicMoreFragmentShowButtonsIfNeedClosure1x3(it, this))
            }
            else -> {
                binding.playButton.setVisibility(false)
                binding.downloadAllButton.isVisible = false
            }
        }
    }

    /**
     * Needs a non-empty list, because nextInt(0) throws; the play buttons are shown only for
     * non-empty lists. When something is playing, the first draw is seeded with its index plus the
     * current time in milliseconds. If it hits the current track, one more draw is made from a
     * Random seeded only by that index. Example: with 5 tracks and the current one at index 2, a
     * first draw of 2 triggers Random(2).nextInt(5). If the playable is absent, indexOf gives -1,
     * which never equals a drawn index, so no retry happens.
     */
    internal fun playRandomTrack(tracks: List<Track>, type: ListInfo.Type) {
        // Null when the player has no current item, and then any index may be chosen.
        val playable = player.currentPlayable().value?.playable
        val indexTrackToPlay = if (playable != null) {
            val indexOfPlayable = tracks.indexOf(playable)
            val indexTrackToExclude =
                Random(indexOfPlayable + Date().time)
                    .nextInt(tracks.size)

            if (indexOfPlayable == indexTrackToExclude) {
                val finalIndex = Random(indexTrackToExclude).nextInt(tracks.size)
                finalIndex
            } else indexTrackToExclude
        } else Random.nextInt(tracks.size)
        playerHelper.playGeneric(tracks, indexTrackToPlay, type)
    }

    /**
     * Sets only the top drawable. The zeros clear the start, end and bottom drawables.
     */
    private fun TextView.setTopCompoundDrawableRes(@DrawableRes res: Int) {
        setCompoundDrawablesWithIntrinsicBounds(
            0,
            res,
            0,
            0
        )
    }

    /**
     * Matches the stored string against enum names exactly. Missing arguments, a missing key or an
     * unknown name give null.
     */
    private fun getDataTypeArg(): DataType? {
        arguments?.let {
            it.getString(EXTRA_DATA_TYPE)?.let { type ->
                return DataType.values().firstOrNull { it.name == type }
            }
        }
        return null
    }

    companion object {
        private const val EXTRA_DATA_TYPE = "EXTRA_DATA_TYPE"

        /**
         * Stores the enum name as a string, which getDataTypeArg maps back to a DataType.
         */
        fun newInstance(dataType: DataType) =
            MyMusicMoreFragment().apply {
                arguments = bundleOf(
                    EXTRA_DATA_TYPE to dataType.name,
                )
            }
    }
}
