/*
 * Shows the full list of search results for one content type (albums, artists, tracks or
 * selections) and loads further pages as the user scrolls. onViewCreated picks an adapter and
 * toolbar title from the content type passed in the arguments, then replays the view model's
 * earlier results through appendData. Each appended page advances offset. The downward-scroll
 * listener calls searchMore, which asks the view model for the next page from offset and records
 * that offset, so no second request is made until new results move offset again. The list's
 * margins are also recomputed whenever the player's state changes.
 */
package com.garvotix.music.search.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.adapter.SelectionAdapter
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.adapter.StandaloneAlbumAdapter
import com.garvotix.music.core.standalone.adapter.StandaloneArtistLargeAdapter
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.ui.ViewPlayerNew
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ViewUtils
import com.garvotix.music.databinding.FragmentSearchMoreBinding
import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.mymusic.more.track.TrackAdapter
import com.garvotix.music.search.vm.VmFragmentSearch
import com.garvotix.music.track.model.Track
import java.util.concurrent.atomic.AtomicReference
import org.koin.core.component.KoinComponent

class FragmentSearchMore :
        BindingFragment<FragmentSearchMoreBinding>(FragmentSearchMoreBinding::inflate),
        KoinComponent {
  /**
   * Offset of the last page request. While it equals offset, a request is pending or the last page
   * came back empty, so scrolling asks for nothing more.
   */
  private var lastRequestedOffset = 0
  private val viewModel: VmFragmentSearch by lazy(
          LazyThreadSafetyMode.NONE,
          FragmentSearchMoreSpecialInlinedActivityViewModelDefaultClosure2(
                  this,
                  null,
                  FragmentSearchMoreSpecialInlinedActivityViewModelDefaultClosure(this),
                  null,
                  null
          )
  )
  private val player: IPlayer by lazy(
          LazyThreadSafetyMode.SYNCHRONIZED,
          FragmentSearchMoreSpecialInlinedInjectDefaultClosure(this, null, null)
  )
  private val networkUtils: NetworkUtils by lazy(
          LazyThreadSafetyMode.SYNCHRONIZED,
          FragmentSearchMoreSpecialInlinedInjectDefaultClosure2(this, null, null)
  )
  private val navigation: Navigation by lazy(
          LazyThreadSafetyMode.SYNCHRONIZED,
          FragmentSearchMoreSpecialInlinedInjectDefaultClosure3(this, null, null)
  )
  /**
   * Count of items appended so far, used as the start of the next page request.
   */
  private var offset = 0
  private var contentType: DataType? = null
  /**
   * Adds a 20dp left inset to each item; only the ARTIST list uses it.
   */
  private val decorationTrackAndArtist: RecyclerView.ItemDecoration =
          object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
              outRect.set(Dimens.dpToPx(requireContext(), 20), 0, 0, 0)
            }
          }

  /**
   * Insets each album by 20dp on both sides and 10dp above and below, so two neighbouring albums
   * end up 20dp apart vertically.
   */
  private val decorationAlbum: RecyclerView.ItemDecoration =
          object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
              val horizontal = Dimens.dpToPx(requireContext(), 20)
              val vertical = Dimens.dpToPx(requireContext(), 10)
              outRect.set(
                      horizontal,
                      vertical,
                      horizontal,
                      vertical
              )
            }
          }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The fragment can outlive its view, so both counters restart here and appendData recounts
    // them from the replayed results.
    offset = 0
    lastRequestedOffset = offset
    // If the arguments carry no type, any type kept from an earlier view is reused.
    contentType = arguments?.getSerializable("EXTRA_SEARCH_MORE_CONTENT_TYPE") as DataType?
            ?: contentType
    // The reference is handed to the TRACK callback while that adapter is still being built, so
    // the callback can read the adapter later.
    val adapterRef = AtomicReference<Any?>()
    when (contentType) {
      DataType.ALBUM -> {
        adapterRef.set(
                StandaloneAlbumAdapter(StandaloneAlbumAdapter.AlbumView.LARGE) { album ->
                  navigation.showAlbum(album.id)
                }
        )

        binding.toolbarTitle.text = buildTitle(R.string.search_albums)
      }
      DataType.ARTIST -> {
        adapterRef.set(StandaloneArtistLargeAdapter { artist ->
          navigation.showArtist(artist.id)
        })
        binding.toolbarTitle.text = buildTitle(R.string.search_artists)
      }
      DataType.TRACK -> {
        adapterRef.set(TrackAdapter(
                onItemAction = FragmentSearchMoreOnViewCreatedClosure4(adapterRef, this),
                startHolderPaddingDp = 20
        ))
        binding.toolbarTitle.text = buildTitle(R.string.search_tracks)
      }
      DataType.SELECTION -> {
        adapterRef.set(SelectionAdapter())
        binding.toolbarTitle.text = buildTitle(R.string.search_selections)
      }
      else -> {
        // With an unknown or missing type there is no adapter, so no results are shown and the
        // list gets a null adapter below.
        adapterRef.set(null)
        binding.toolbarTitle.setText(R.string.nav_search)
      }
    }
    val adapter = adapterRef.get()
    if (adapter != null) {
      // Replays results the view model already holds, for example after returning from the back
      // stack, and sets offset from their count.
      appendData(adapter, viewModel.previousSearchMoreResults)
    }
    // Each new page is passed to a handler that holds adapterRef and this fragment.
    viewModel.searchMoreNewResults.observe(
            viewLifecycleOwner,
            FragmentSearchMoreSamAndroidxLifecycleObserverClosure0(
                    FragmentSearchMoreOnViewCreatedClosure6(adapterRef, this)
            )
    )
    viewModel.searchMoreIsRunningLive.observe(viewLifecycleOwner) { b ->
      binding.searchProgressbar.isVisible = b == true
    }
    val linearLayoutManager = LinearLayoutManager(context)
    binding.recyclerView.layoutManager = linearLayoutManager
    // The safe cast leaves the list without an adapter when adapterRef holds null.
    binding.recyclerView.adapter = adapterRef.get() as? RecyclerView.Adapter<*>
    when (contentType) {
      DataType.ALBUM -> {
        binding.recyclerView.addItemDecoration(decorationAlbum)
      }
      DataType.ARTIST -> {
        binding.recyclerView.addItemDecoration(decorationTrackAndArtist)
      }
      else -> {}
    }
    binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
              override fun onScrolled(
                      recyclerView: RecyclerView,
                      dx: Int,
                      dy: Int
              ) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                  val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                  layoutManager?.let {
                    val itemCount = it.itemCount
                    val lastVisibleItem = it.findLastVisibleItemPosition()
                    // Example: with 30 items and item 21 as the last one visible, 21 + 10 = 31 >
                    // 30, so the next page is requested. With item 19 the sum is 29 and nothing
                    // happens.
                    if (lastVisibleItem + kRemainItemsToPreload > itemCount
                            && lastRequestedOffset != offset
                    ) {
                      searchMore()
                    }
                  }
                }
              }
            }
    )
    binding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow_24dp)
    // mutate gives this toolbar its own drawable state, so the tint does not reach other users of
    // the same icon resource.
    val mutableDrawable: Drawable? = binding.toolbar.navigationIcon?.mutate()
    if (mutableDrawable != null) {
      mutableDrawable.setTint(
              view.context.getAttrColor(
                      R.attr.standalone_color_title
              )
      )
      binding.toolbar.navigationIcon = mutableDrawable
    }
    binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    // The layout depends on whether the activity's player view is visible, so it is recomputed on
    // every player state change. The direct call below covers the state before the first emission.
    player.currentPlayerState().asLiveData().observe(viewLifecycleOwner) { setPlayerState() }
    setPlayerState()
    binding.recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
              override fun onScrolled(
                      recyclerView: RecyclerView,
                      dx: Int,
                      dy: Int
              ) {
                super.onScrolled(recyclerView, dx, dy)
                // The vertical scroll delta is handed on with each scroll event.
                networkUtils.showInternetModeMessage(dy)
              }
            }
    )
  }

  /**
   * Turns an action on a track row into a view model call. A click plays the track within the
   * given list as a SEARCH list. Any other action type is ignored.
   */
  internal fun handleTrackAction(
          tracks: List<IPlayable>,
          track: Track,
          actionType: ActionType
  ) {
    when (actionType) {
      is ActionType.ItemClick -> viewModel.playTracks(
              track,
              ListInfo.Type.SEARCH,
              tracks
      )
      is ActionType.DownloadClick -> viewModel.download(track)
      is ActionType.MenuClick -> viewModel.showTrackMenu(track)
      else -> {}
    }
  }

  /**
   * Joins the search title and the section title with " / ".
   */
  private fun buildTitle(resId: Int) =
    String.format("%s / %s", getString(R.string.nav_search), getString(resId))

  /**
   * Replaces the list's layout params each time it runs. When the activity's player view is
   * visible, the placeholder is shown and the list gets a 50dp bottom margin. Otherwise the
   * placeholder is removed and the list gets a 20dp left margin instead. In both cases the top
   * margin is the theme's action bar height.
   */
  private fun setPlayerState() {
    val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
    )
    if (activity?.findViewById<ViewPlayerNew>(
                    R.id.player_view
            )?.visibility == View.VISIBLE
    ) {
      binding.playerPlaceholder.visibility = View.VISIBLE
      params.setMargins(
              0,
              with(ViewUtils) { requireActivity().dimensionFromAttribute(android.R.attr.actionBarSize) },
              0,
              Dimens.dpToPx(requireActivity(), 50)
      )
    } else {
      binding.playerPlaceholder.visibility = View.GONE
      params.setMargins(
              Dimens.dpToPx(binding.root.context, 20),
              with(ViewUtils) { requireActivity().dimensionFromAttribute(android.R.attr.actionBarSize) },
              0,
              0
      )
    }
    binding.recyclerView.layoutParams = params
  }

  private fun searchMore() {
    // A null content type is sent as UNDEFINED.
    viewModel.searchMore(offset, contentType ?: DataType.UNDEFINED)
    lastRequestedOffset = offset
  }



  /**
   * Adds one page of results to the adapter for the current type and advances offset by the number
   * of items added. Example: with offset at 20 and 15 tracks arriving, offset becomes 35. An empty
   * page leaves offset equal to lastRequestedOffset, so scrolling stops requesting. For other
   * types, including SELECTION, the method returns before touching offset.
   */
  internal fun appendData(adapter: Any, searchResult: StandaloneSearchResult) {
    val __offset: Int = when (contentType) {
      // Builds a copy of the current list with the new tracks at the end and submits it, rather
      // than changing the list the adapter already holds.
      DataType.TRACK -> {
        (adapter as TrackAdapter).submitList(
                adapter.currentList.toMutableList().apply {
                  addAll(searchResult.tracks)
                }
        )
        searchResult.tracks.size
      }
      DataType.ARTIST -> {
        (adapter as StandaloneArtistLargeAdapter).addItems(searchResult.artists)
        searchResult.artists.size
      }
      DataType.ALBUM -> {
        (adapter as StandaloneAlbumAdapter).addItems(searchResult.albums)
        searchResult.albums.size
      }
      else -> return
    }
    offset += __offset
  }

  companion object {
    /**
     * How close to the end, in items, the last visible row must be before the next page is
     * requested.
     */
    private const val kRemainItemsToPreload = 10

    /**
     * Stores the type under the same key that onViewCreated reads.
     */
    fun newInstance(contentType: DataType): FragmentSearchMore {
      val bundle = Bundle()
      val frag = FragmentSearchMore()
      bundle.putSerializable("EXTRA_SEARCH_MORE_CONTENT_TYPE", contentType)
      frag.arguments = bundle
      return frag
    }
  }
}
