/*
 * Shows the full, paged list behind one recommendation showcase, as tracks, albums or people
 * depending on the showcase slug. The first showcase comes from the activity-shared view model. It
 * is wrapped in ShowCaseInfo, and a matching adapter and page-loader are chosen for it. Later
 * pages arrive through dataToShowMore and are appended only when their id matches the showcase on
 * screen. Scrolling near the end calls checkIfNeedMore, which advances currentPage and asks the
 * view model for the next page. The counters currentPage, lastRequestedPage and isWaitingData keep
 * each page from being requested twice.
 */
package com.garvotix.music.recommendations.ui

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
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber

/**
 * These lookups use !!, so they throw if the inflated layout lacks the id. They also rely on
 * requireView, so they are valid only while the fragment's view exists.
 */
private val View.player_placeholder get() = findViewById<View>(R.id.player_placeholder)!!
private val View.progressbar get() = findViewById<View>(R.id.progressbar)!!
private val View.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)!!
private val View.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

class FragmentRecommendationsMore : Fragment() {

    companion object {

        /**
         * When the last visible position plus this count is greater than the item count, the next
         * page is loaded.
         */
        private const val kRemainItemsToPreload = 5

        /**
         * The arguments bundle is empty; the content comes from the view model, not from
         * arguments.
         */
        fun newInstance(): FragmentRecommendationsMore {
            val args = Bundle()
            val fragment = FragmentRecommendationsMore()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The view model is scoped to the activity, so its LiveData holds showcase data set outside
     * this fragment and outlives this instance.
     */
    val vm: VmFragmentRecommendations by activityViewModel()
    private var currentPage = 0
    private var lastRequestedPage = 0
    /**
     * This is a mutable copy of the showcase being shown. Its slug picks the loader and its pages
     * value caps paging, where 0 is treated as no cap.
     */
    private var initialShowCase: ShowCaseInfo? = null
    private var isWaitingData = false
    private val themeUtils: ThemeUtils by inject()
    private val networkUtils: NetworkUtils by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_music_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().recycler_view.layoutManager = LinearLayoutManager(context)
        vm.initialDataToShowMore.observe(viewLifecycleOwner, Observer {
            // A null value leaves the previous initialShowCase in place, so the branch below can
            // still run for it.
            if (it != null) {
                initialShowCase = ShowCaseInfo(
                    it
                )
            }

            if (initialShowCase != null) {
                when (initialShowCase?.slug) {
                    "genre-new-tracks" -> {
                        showTracks(initialShowCase!!)
                        getMorePopularByGenre()
                    }
                    "listen-tracks" -> {
                        showTracks(initialShowCase!!)
                        getMore()
                    }
                    "now-listening" -> {
                        showTracks(initialShowCase!!)
                        getMore()
                    }
                    "popular-albums" -> {
                        // Both album cases reset the counters to page 1 and clear the albums
                        // first. The list therefore starts empty and is filled by page 1 from the
                        // view model rather than from the initial data.
                        lastRequestedPage = 0
                        currentPage = 1
                        initialShowCase!!.albums.clear()
                        showPopularAlbums(initialShowCase!!)
                        getMorePopularAlbums()
                    }
                    "maybe-like-it" -> {
                        showMaybeLikeIt(initialShowCase!!)
                        getMore()
                    }
                    "selected-genre" -> {
                        // For this slug, whichever list the initial data carries decides between
                        // the album loader and the track loader. If both lists are empty, nothing
                        // is shown or loaded.
                        when {
                            initialShowCase!!.albums.isNotEmpty() -> {
                                lastRequestedPage = 0
                                currentPage = 1
                                initialShowCase!!.albums.clear()
                                showPopularAlbums(initialShowCase!!)
                                getMoreAlbumsByGenre()
                            }
                            initialShowCase!!.tracks.isNotEmpty() -> {
                                showTracks(initialShowCase!!)
                                getMorePopularByGenre()
                            }
                        }
                    }
                    else -> Timber.e("Unsupported showcase: ${initialShowCase?.slug}")
                }
            }
        })
        requireView().toolbar.setNavigationIcon(R.drawable.ic_left_arrow_light)
        requireView().toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        val playerView = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)
        requireView().player_placeholder.visibility = if (activity != null && playerView != null) {
            playerView.visibility
        } else {
            View.GONE
        }
        // With lastRequestedPage 1 and currentPage 2, the first getMoreInternal call passes its
        // guard and requests page 2, because the initial data is treated as page 1.
        lastRequestedPage = 1
        currentPage = 2

        requireView().recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (positive dy) can trigger loading.
                if (dy > 0) {
                    checkIfNeedMore()
                }
            }
        })

        // This second listener receives every scroll delta, including upward and zero ones.
        requireView().recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                networkUtils.showInternetModeMessage(dy)
            }
        })
    }

    private fun getListDivider(): RecyclerView.ItemDecoration {
        val pDividerDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the context is null or the themed drawable cannot be resolved, the default divider
        // drawable is kept.
        context?.let {
            ContextCompat.getDrawable(it, themeUtils.getDrawable(it, R.attr.list_divider))?.let { drawable ->
                pDividerDecorator.setDrawable(drawable)
            }
        }
        return pDividerDecorator
    }

    private fun showMaybeLikeIt(showcase: ShowCaseInfo) {
        requireView().toolbar.title = showcase.title
        val maybeLikeItAdapter = PeopleLargeAdapter()
        requireView().recycler_view.adapter = maybeLikeItAdapter
        requireView().recycler_view.addItemDecoration(getListDivider())
        maybeLikeItAdapter.items.addAll(showcase.peoples)
        maybeLikeItAdapter.notifyDataSetChanged()
        // The id filter ignores pages that belong to a different showcase. Each appended block is
        // announced as a range starting at the old size, so existing rows are not rebound.
        vm.dataToShowMore.observe(viewLifecycleOwner, Observer {
            if (
                it != null &&
                it.showCase != null &&
                it.showCase.id == showcase.id
            ) {
                val showCase = it.showCase
                val previousSize = maybeLikeItAdapter.items.size
                val insertedRowsCount = showCase.peoples.size
                maybeLikeItAdapter.items.addAll(showCase.peoples)
                maybeLikeItAdapter.notifyItemRangeInserted(previousSize, insertedRowsCount)
                // This is called after appending so that, if the list still does not reach the
                // preload threshold, another page can be requested without scrolling.
                checkIfNeedMore()
                isWaitingData = false
                requireView().progressbar.visibility = View.GONE
            }
        })
    }

    private fun showPopularAlbums(showcase: ShowCaseInfo) {
        requireView().toolbar.title = showcase.title
        val popularAlbumsAdapter = AlbumAdapter()
        requireView().recycler_view.adapter = popularAlbumsAdapter
        requireView().recycler_view.addItemDecoration(getListDivider())
        popularAlbumsAdapter.items.addAll(showcase.albums)
        popularAlbumsAdapter.notifyDataSetChanged()
        vm.dataToShowMore.observe(viewLifecycleOwner, Observer {
            if (
                it != null &&
                it.showCase != null &&
                it.showCase.id == showcase.id
            ) {
                val showCase = it.showCase
                val previousSize = popularAlbumsAdapter.items.size
                val insertedRowsCount = showCase.albums.size
                popularAlbumsAdapter.items.addAll(showCase.albums)
                // Loaded albums are also copied back into initialShowCase. This keeps the
                // "selected-genre" albums check in checkIfNeedMore true after the list was cleared
                // for page 1.
                initialShowCase?.albums?.addAll(showCase.albums)
                popularAlbumsAdapter.notifyItemRangeInserted(previousSize, insertedRowsCount)
                checkIfNeedMore()
                isWaitingData = false
                requireView().progressbar.visibility = View.GONE
            }
        })
    }

    private fun showTracks(showcase: ShowCaseInfo) {
        requireView().toolbar.title = showcase.title
        val trackAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
            override fun playTrack(pTrack: Track) {
                // The play callback passes showcase.tracks, which grows with every loaded page.
                // Playback therefore gets every track loaded so far, not just the first page.
                vm.play(showcase.tracks, pTrack)
            }
        })
        requireView().recycler_view.adapter = trackAdapter
        requireView().recycler_view.addItemDecoration(getListDivider())
        trackAdapter.setItems(showcase.tracks)
        vm.dataToShowMore.observe(viewLifecycleOwner, Observer {
            if (
                it != null &&
                it.showCase != null &&
                it.showCase.id == showcase.id
            ) {
                val showCase = it.showCase
                // The list is appended in place, so the playTrack callback above sees the new
                // tracks.
                showcase.tracks.addAll(showCase.tracks)
                trackAdapter.addUniqueItems(showCase.tracks)
                checkIfNeedMore()
                isWaitingData = false
                requireView().progressbar.visibility = View.GONE
            }
        })
    }

    /**
     * This loader is used for every slug without its own branch, such as "listen-tracks",
     * "now-listening" and "maybe-like-it".
     */
    private fun getMore() {
        initialShowCase?.slug?.let {
            getMoreInternal { vm.getMore(it, currentPage) }
        }
    }

    private fun getMorePopularAlbums() {
        initialShowCase?.slug?.let {
            getMoreInternal { vm.getMorePopularAlbums(it, currentPage) }
        }
    }

    /**
     * The genre loaders also send the showcase's categoryId along with the slug and page.
     */
    private fun getMoreAlbumsByGenre() {
        initialShowCase?.let {
            it.slug?.let { slug ->
                getMoreInternal { vm.getMoreAlbumsByGenre(slug, it.categoryId, currentPage) }
            }
        }
    }

    private fun getMorePopularByGenre() {
        initialShowCase?.let {
            it.slug?.let { slug ->
                getMoreInternal { vm.getMorePopularByGenre(slug, it.categoryId, currentPage) }
            }
        }
    }

    /**
     * A request is sent only when currentPage differs from the last requested page and stays
     * within pages, where 0 means no limit. For example, with pages = 3, currentPage 4 is never
     * requested. lastRequestedPage is updated after the call, so a repeated call for the same page
     * does nothing.
     */
    private fun getMoreInternal(closure: () -> Unit) {
        val initialShowCase = initialShowCase
        if (
            initialShowCase != null &&
            lastRequestedPage != currentPage
            && (initialShowCase.pages == 0 || currentPage <= initialShowCase.pages)
        ) {
            requireView().progressbar.visibility = View.VISIBLE
            closure.invoke()
            lastRequestedPage = currentPage
        }
    }

    private fun checkIfNeedMore() {
        val lm = requireView().recycler_view.layoutManager as LinearLayoutManager?
        if (lm != null) {
            val totalItemCount = lm.itemCount
            val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
            // For example, with 20 items, a last visible position of 16 gives 21 > 20, so loading
            // starts; position 15 gives exactly 20 and does not. The strict currentPage < pages
            // check means that after the increment the page never exceeds pages.
            if (initialShowCase != null && lastVisibleItemPosition + kRemainItemsToPreload > totalItemCount
                && (initialShowCase!!.pages == 0 || currentPage < initialShowCase!!.pages)
                && !isWaitingData
            ) {
                // The flag is set before the request and cleared by the show* observers once data
                // arrives, which blocks overlapping scroll-triggered loads.
                isWaitingData = true
                // The page is incremented here, before dispatch, so the loader below sees a value
                // different from lastRequestedPage.
                currentPage++
                when (initialShowCase?.slug) {
                    "selected-genre" -> {
                        when {
                            initialShowCase!!.albums.isNotEmpty() -> {
                                getMoreAlbumsByGenre()
                            }
                            initialShowCase!!.tracks.isNotEmpty() -> {
                                getMorePopularByGenre()
                            }
                        }
                    }
                    "genre-new-tracks" -> {
                        getMorePopularByGenre()
                    }
                    "popular-albums" -> {
                        getMorePopularAlbums()
                    }
                    else -> getMore()
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The activity-scoped view model keeps this LiveData after the fragment goes away.
        // Clearing it stops a later instance's observer from appending a stale page; the observers
        // skip null values.
        vm.dataToShowMore.value = null
    }

    /**
     * Each list is copied into a new ArrayList, so the clear and addAll calls in the fragment
     * change only these copies and never the lists inside the ShowCase. Because the class declares
     * only showcase in its constructor, equality compares the wrapped ShowCase alone.
     */
    data class ShowCaseInfo(private val showcase: ShowCase) {

        val selections: ArrayList<Selection> = ArrayList(showcase.selections)
        val albums: ArrayList<Album> = ArrayList(showcase.albums)
        val peoples: ArrayList<People> = ArrayList(showcase.peoples)
        val tracks: ArrayList<Track> = ArrayList(showcase.tracks)
        val id: Int = showcase.id
        val slug: String? = showcase.slug
        val pages: Int = showcase.pages
        val categoryId: Int = showcase.categoryId
        val title: String? = showcase.title
    }
}
