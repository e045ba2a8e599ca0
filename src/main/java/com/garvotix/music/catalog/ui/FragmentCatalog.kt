/*
 * Shows the catalog screen: a toolbar with a settings action and a list whose rows come from a
 * MultiAdapter built from several section adapters. The fragment's view model supplies the rows
 * through LiveData; the current value is set before the adapter is attached, and each later
 * emission replaces the rows and redraws the whole list. vm.loadData() is called each time the
 * view is created, after the observers are registered. A bottom stub copies the visibility of the
 * activity's player view whenever the shared player state changes, and scrolling passes the
 * vertical offset to NetworkUtils.
 */
package com.garvotix.music.catalog.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.catalog.adapter.CatalogNewsAdapter
import com.garvotix.music.catalog.adapter.CatalogRadioAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsCarouselAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsDayalbumAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsSliderRectAdapter
import com.garvotix.music.catalog.adapter.CatalogSelectionsSliderSquareAdapter
import com.garvotix.music.catalog.vm.VmFragmentCatalog
import com.garvotix.music.core.adapter.FatDividerMultiAdapter
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.RateViewAdapter
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentCatalog : Fragment() {

    private val vm: VmFragmentCatalog by viewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()

    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()

    companion object {
        // Number of off-screen row views the RecyclerView keeps before recycling them; passed to
        // setItemViewCacheSize below.
        private const val recyclerCacheSize = 20

        // The arguments bundle is empty; it is attached so that arguments is non-null for this
        // fragment.
        fun newInstance(): FragmentCatalog {
            val args = Bundle()
            val fragment = FragmentCatalog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setTitle(R.string.nav_catalog)
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.inflateMenu(R.menu.menu_item_settings)
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                // The listener does not check which item was clicked, so every item in the
                // inflated menu opens settings.
                navigation.showSettings()
                // Returning false reports the click as not consumed.
                return false
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.setItemViewCacheSize(recyclerCacheSize)

        val mainAdapter = MultiAdapter(1)
        mainAdapter.addAdapter(CatalogSelectionsDayalbumAdapter())
        mainAdapter.addAdapter(CatalogSelectionsCarouselAdapter())
        mainAdapter.addAdapter(RateViewAdapter(this))
        mainAdapter.addAdapter(CatalogSelectionsSliderSquareAdapter())
        mainAdapter.addAdapter(CatalogSelectionsSliderRectAdapter())
        mainAdapter.addAdapter(FatDividerMultiAdapter())
        mainAdapter.addAdapter(CatalogRadioAdapter())
        mainAdapter.addAdapter(CatalogNewsAdapter())
        // Seeds the adapter with whatever value the LiveData holds now, which can be null before
        // any load has finished.
        mainAdapter.setItems(vm.items().value)

        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = mainAdapter

        vm.items().observe(viewLifecycleOwner, Observer {
            mainAdapter.setItems(it)
            // No diffing is done, so every visible row is rebound on each emission.
            mainAdapter.notifyDataSetChanged()
        })

        // The stub mirrors the activity's player view so the list is not covered by it
        vmPlayer.playerController.playerState.observe(viewLifecycleOwner, object : Observer<PlayerState> {
            override fun onChanged(playerState: PlayerState) {
                // Falls back to GONE when the fragment is detached or the activity has no player
                // view, so the list then uses the full height.
                requireView().findViewById<View>(R.id.player_stub)!!.visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility
                    ?: View.GONE
            }
        })

        // Loading starts only after the items observer is registered, so results posted by the
        // load reach the adapter.
        vm.loadData()
        // Initial sync of the stub, since the player state observer above runs only when that
        // LiveData emits.
        requireView().findViewById<View>(R.id.player_stub)!!.visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility
            ?: View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycler_view)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // dy is positive when scrolling down, negative when scrolling up, and 0 when
                // RecyclerView reports a layout change without movement.
                networkUtils.showInternetModeMessage(dy)
            }
        })
    }
}
