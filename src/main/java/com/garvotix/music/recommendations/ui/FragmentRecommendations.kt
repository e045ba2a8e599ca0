/*
 * Builds the recommendations screen: a toolbar with a settings action, a pull-to-refresh list fed
 * by VmFragmentRecommendations, and a bottom stub that follows the player's visibility.
 * onViewCreated wires everything each time a view is created. One MultiAdapter holding several
 * section adapters receives the whole list from vm.items, while vm.dataToShowMore appends pages
 * only to the small-albums adapter. A swipe asks the view model for a forced refresh, and
 * vm.isRefreshing drives the spinner. Player state changes re-sync the stub, and a preference flag
 * records the visit.
 */
package com.garvotix.music.recommendations.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvotix.music.R
import com.garvotix.music.core.adapter.FatDividerMultiAdapter
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.RateViewAdapter
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.recommendations.adapter.RecommendationsAlbumsLargeMultiAdapter
import com.garvotix.music.recommendations.adapter.RecommendationsAlbumsSmallMultiAdapter
import com.garvotix.music.recommendations.adapter.RecommendationsPeoplesMultiAdapter
import com.garvotix.music.recommendations.adapter.RecommendationsSelectGenresMultiAdapter
import com.garvotix.music.recommendations.adapter.RecommendationsSelectionsMultiAdapter
import com.garvotix.music.recommendations.adapter.RecommendationsTracksMultiAdapter
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FragmentRecommendations: androidx.fragment.app.Fragment(R.layout.fragment_recommendations) {

    // Both view models are shared with the hosting activity
    private val vm by activityViewModel<VmFragmentRecommendations>()
    private val vmPlayer by activityViewModel<VmActivityMainPlayer>()

    private val navigation by inject<Navigation>()
    private val networkUtils by inject<NetworkUtils>()
    private val prefs by inject<Prefs>()

    companion object {
        // Lets the RecyclerView keep up to 20 off-screen item views before they return to the
        // shared pool.
        private const val recyclerCacheSize = 20

        fun newInstance() : FragmentRecommendations {
            // The bundle stays empty, so the fragment reads no arguments.
            val arguments = Bundle()

            val fragmentRecommendations = FragmentRecommendations()
            fragmentRecommendations.arguments = arguments
            return fragmentRecommendations
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.nav_recommendations)
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(
            R.menu.menu_item_settings
        )
        // The item is never checked, so every menu item opens settings. Returning false reports
        // the click as not consumed.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {

            navigation.showSettings()

            return@setOnMenuItemClickListener false
        }

        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresher).setOnRefreshListener {
            // forceRefresh is set because the user asked explicitly.
            vm.refresh(forceRefresh = true)
        }

        // The stub mirrors the activity's player visibility so the list isn't covered by it
        val llBottomContainer = requireView().findViewById<LinearLayout>(R.id.player_stub)
        // If the fragment is detached or the activity has no player view, the stub falls back to
        // GONE.
        llBottomContainer.visibility = activity?.findViewById<ViewPlayer>(
            kz.meltetra.music.R.id.player_view
        )?.visibility ?: View.GONE

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).setItemViewCacheSize(recyclerCacheSize)

        // Every section adapter is registered before the list is attached, so the first items
        // emitted by vm.items can be shown.
        val multiAdapter = MultiAdapter(1)
        multiAdapter.addAdapter(RecommendationsPeoplesMultiAdapter())
        multiAdapter.addAdapter(RecommendationsAlbumsLargeMultiAdapter())
        multiAdapter.addAdapter(RateViewAdapter(owner = this))
        multiAdapter.addAdapter(RecommendationsSelectGenresMultiAdapter())
        multiAdapter.addAdapter(FatDividerMultiAdapter())
        // Kept in a local because the dataToShowMore observer below needs direct access to this
        // adapter.
        val albumsSmallAdapter = RecommendationsAlbumsSmallMultiAdapter()
        multiAdapter.addAdapter(albumsSmallAdapter)
        multiAdapter.addAdapter(RecommendationsTracksMultiAdapter())
        multiAdapter.addAdapter(RecommendationsSelectionsMultiAdapter())

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = multiAdapter

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // dy is the vertical scroll delta for this event, so the internet-mode message is
                // checked on every scroll step.
                networkUtils.showInternetModeMessage(dy)
            }
        })

        // Each emission replaces the whole list and rebinds every row. There is no diffing.
        vm.items.observe(viewLifecycleOwner) { list -> multiAdapter.setItems(list); multiAdapter.notifyDataSetChanged()}
        // A carousel's next page goes to the carousel of its showcase
        vm.dataToShowMore.observe(viewLifecycleOwner) { data -> data?.let { albumsSmallAdapter.addData(it) } }

        vm.isRefreshing.observe(viewLifecycleOwner, Observer {
            // A null value is ignored and leaves the spinner as it is.
            it?.let {
                requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresher).isRefreshing = it
            }
        })

        // The player state value itself is not read. Any change triggers a fresh read of the
        // player view's visibility.
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner){
            requireView().findViewById<LinearLayout>(R.id.player_stub).visibility = activity?.findViewById<ViewPlayer>(
                kz.meltetra.music.R.id.player_view
            )?.visibility ?: View.GONE
        }

        // This is set on every view creation, not only the first time.
        prefs.userHasVisitedRecomOrSearch = true
    }
}
