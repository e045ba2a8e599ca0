/*
 * Shows a three-column grid of artists for the genre ids passed in and lets the user toggle them
 * through the view model. It then saves the choice together with those same genres. The genre ids
 * and the route come from the arguments that getInstance writes. setupFragmentViews starts the
 * load, and taps go to the view model. The observers redraw the grid, the counter and the loading
 * state from its LiveData. A save answer of null counts as success and moves on by the route; an
 * error keeps the user here with a snackbar.
 */
package com.garvotix.music.core.standalone.fragments.favorites.ui

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.favorites.adapters.ArtistsAdapter
import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectArtistsViewModel
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.SelectState
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.databinding.StandaloneFragmentSelectArtistsBinding
import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.garvotix.music.payment.PaymentFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The artists of the genres chosen in [SelectGenresFragment] to choose as favorites; saving them with the
 * genres ends the favorites flow, which goes on along its route.
 */
class SelectArtistsFragment :
    BindingFragment<StandaloneFragmentSelectArtistsBinding>(StandaloneFragmentSelectArtistsBinding::inflate) {

    /**
     * Genre ids written by getInstance; with no arguments this is an empty list, and both
     * loadArtists and saveArtists then get that empty list.
     */
    private val selectedGenres: ArrayList<Int> by lazy {
        arguments?.getIntegerArrayList("SELECTED_GENRES") ?: arrayListOf()
    }
    /**
     * Null when the argument is absent or not a FavoritesFlowRoutes; goFurther then takes its else
     * branch and only finishes the activity.
     */
    private val favoritesFlowRoute by lazy {
        arguments?.get("FAVORITES_FLOW_ROUTE") as? FavoritesFlowRoutes
    }
    private val viewModel: StandaloneSelectArtistsViewModel by viewModel()
    /**
     * Each tap hands the artist and its adapter position to the view model, which answers through
     * artistSelectedList and artistSelectedCount.
     */
    private val artistsAdapter = ArtistsAdapter { artist, position -> viewModel.selectedArtist(artist, position) }

    override fun setupFragmentViews() {
        binding.recyclerSelectArtists.apply {
            layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            adapter = artistsAdapter
        }
        // Only the route with return shows the app bar, whose navigation button pops the back
        // stack.
        if (favoritesFlowRoute == FavoritesFlowRoutes.ROUTE_WITH_RETURN)
            binding.appBarLayout.visibility = View.VISIBLE
        // The shimmer stays until the first artistsLiveData value arrives, whatever that value is.
        binding.shimmerArtistsContainer.visibility = View.VISIBLE
        viewModel.loadArtists(selectedGenres)
    }

    override fun listenButtonsClicks() {
        binding.toolbar.setNavigationOnClickListener { backStack() }
        binding.textViewCancel.setOnClickListener { backStack() }
        binding.btnArtistsProgress.setOnClickListener {
            // The button stays disabled and the loading frame shown until errorSavePreferences
            // answers, so a second tap cannot start another save meanwhile.
            binding.btnArtistsProgress.isEnabled = false
            binding.frameLoading.visibility = View.VISIBLE
            viewModel.saveArtists(selectedGenres)
        }
    }

    override fun addObservers() {
        viewModel.artistsLiveData.observe(viewLifecycleOwner) { artists: HashMap<ArtistsEntity.Artist, SelectState>? ->
            binding.shimmerArtistsContainer.visibility = View.GONE
            // A null or empty map shows the not-found view instead of the grid; the adapter still
            // gets an empty map, so it draws no stale rows, and the whole map being replaced means
            // every row is rebound.
            val isEmpty = artists.isNullOrEmpty()
            binding.artistNotFound.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.recyclerSelectArtists.visibility = if (isEmpty) View.GONE else View.VISIBLE
            artistsAdapter.artists = artists ?: hashMapOf()
            artistsAdapter.notifyDataSetChanged()
        }
        // A single toggle: the pair carries the updated map and the position to redraw, so only
        // that row is rebound.
        viewModel.artistSelectedList.observe(viewLifecycleOwner) { (artists, position) ->
            artistsAdapter.artists = artists
            artistsAdapter.notifyItemChanged(position)
        }
        viewModel.artistSelectedCount.observe(viewLifecycleOwner) { count ->
            binding.textViewSelectArtistCount.text = count.toString()
        }
        // Both outcomes undo the loading state set by the click; a null error means the save went
        // through.
        viewModel.errorSavePreferences.observe(viewLifecycleOwner) { error ->
            binding.frameLoading.visibility = View.GONE
            binding.btnArtistsProgress.isEnabled = true
            if (error == null) goFurther() else showSnackbar(text = error.message)
        }
    }

    private fun goFurther() {
        // ROUTE_WITH_RETURN and a missing route both fall to else and only close the activity.
        when (favoritesFlowRoute) {
            FavoritesFlowRoutes.ROUTE_TO_SELECTION_SUBSCRIPTION -> setFragment(PaymentFragment.getInstance())
            // The main screen is started and this activity finished, so back does not lead into
            // the favorites flow again.
            FavoritesFlowRoutes.ROUTE_TO_MAIN_SCREEN -> {
                startActivity(Intent(requireContext(), ActivityMain::class.java))
                activity?.finish()
            }
            else -> activity?.finish()
        }
    }

    companion object {
        /**
         * The keys written here must match the ones read by selectedGenres and favoritesFlowRoute.
         */
        fun getInstance(selectedGenres: ArrayList<Int>, favoritesFlowRoute: FavoritesFlowRoutes) =
            SelectArtistsFragment().apply {
                arguments = bundleOf(
                    "SELECTED_GENRES" to selectedGenres,
                    "FAVORITES_FLOW_ROUTE" to favoritesFlowRoute
                )
            }
    }
}
