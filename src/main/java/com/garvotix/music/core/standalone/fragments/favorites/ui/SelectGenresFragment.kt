/*
 * Shows a three-column grid of genres, lets the user pick them with audio previews, and then moves
 * on to artist selection. All state lives in an activity-scoped view model: the fragment observes
 * its genre list, selection count, volume state and preview events, and forwards clicks back to
 * it. The selection count drives the enabled state, fill level and text colour of the progress
 * button. The route passed in through the arguments decides whether a closing app bar appears, and
 * it is handed on to the next screen.
 */
package com.garvotix.music.core.standalone.fragments.favorites.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.favorites.GenresPair
import com.garvotix.music.core.standalone.fragments.favorites.adapters.GenresAdapter
import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectGenresViewModel
import com.garvotix.music.core.standalone.utils.enums.AnimateState
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.VolumeState
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.databinding.StandaloneFragmentSelectGenresBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent

class SelectGenresFragment :
    BindingFragment<StandaloneFragmentSelectGenresBinding>(StandaloneFragmentSelectGenresBinding::inflate),
    KoinComponent {

    companion object {
        /**
         * The bundle key must match the one read by favoritesFlowRoute below, or the route reads
         * back as null.
         */
        fun getInstance(
            favoritesFlowRoute: FavoritesFlowRoutes
        ): SelectGenresFragment {
            val fragment = SelectGenresFragment().apply {
                val args = bundleOf(
                    "FAVORITES_FLOW_ROUTE" to favoritesFlowRoute
                )
                arguments = args
            }
            return fragment
        }
    }

    /**
     * Null when the argument is missing or is not a FavoritesFlowRoutes; in that case favorites
     * are never requested and the progress button does nothing.
     */
    private val favoritesFlowRoute by lazy {
        arguments?.get("FAVORITES_FLOW_ROUTE") as? FavoritesFlowRoutes
    }
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * selection.
     */
    private val viewModel: StandaloneSelectGenresViewModel by activityViewModel()
    private val maxSelectedGenres = 4

    private var genresAdapter: GenresAdapter = GenresAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            itemGenresLiveData.observe(viewLifecycleOwner) {
                setUpRecycler(it)
            }
            selected.observe(viewLifecycleOwner) {
                updateUi(it)
            }
            stateVolume.observe(viewLifecycleOwner) {
                setVolume(it)
            }
            // Any emission stops the adapter animation, whatever value it carries.
            playingPreview.observe(viewLifecycleOwner) { stopAnimate() }
            favoritesFlowRoute?.let { getFavorites(it) }
        }
        if (favoritesFlowRoute == FavoritesFlowRoutes.ROUTE_WITH_RETURN) {
            binding.appBarLayout.visibility = View.VISIBLE
            binding.toolbar.setOnClickListener {
                activity?.finish()
            }
        }
        binding.genresShimmer.shimmerLayout.startShimmerAnimation()
        setUpListener()
        // This is the same call the mute button makes; its result reaches the screen through the
        // stateVolume observer.
        viewModel.setUpVolume()
    }

    override fun onStop() {
        // Stops any preview playback before the fragment is stopped, so audio does not continue
        // off screen.
        viewModel.stopPlayer()
        super.onStop()
    }

    /**
     * Runs on every list emission, re-registering the click handler, replacing the data and
     * building a new grid layout manager each time. The returned value is whatever the final
     * notifyDataSetChanged call yields.
     */
    private fun setUpRecycler(genres: java.util.ArrayList<GenresPair>): Unit? {
        genresAdapter.apply {
            this.setOnClick { item, isChecked, isClickable ->
                viewModel.updateAndPlayItem(
                    item,
                    isChecked,
                    isClickable
                )
            }
            setGenres(genres)
        }
        // The shimmer placeholder stays visible until the first list arrives.
        binding.shimmerGenresContainer.visibility = View.GONE
        return binding.recyclerSelectGenres.run {
            visibility = View.VISIBLE
            layoutManager =
                GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
            adapter = genresAdapter
            adapter?.notifyDataSetChanged()
        }
    }

    private fun stopAnimate() {
        genresAdapter.setState(AnimateState.STOP)
    }

    internal fun setVolume(state: VolumeState) {
        when (state) {
            VolumeState.MUTE -> {
                binding.btnImgMute.setImageDrawable(requireContext().getDrawable(R.drawable.ic_mute))
            }
            VolumeState.UN_MUTE -> {
                binding.btnImgMute.setImageDrawable(requireContext().getDrawable(R.drawable.ic_unmute))
            }
        }
    }

    private fun setUpListener() {
        binding.btnImgMute.setOnClickListener {
            viewModel.setUpVolume()
        }
        binding.btnGenresProgress.setOnClickListener {
            favoritesFlowRoute?.let {
                setFragment(
                    SelectArtistsFragment.getInstance(
                        viewModel.getSelectedGenres() ?: arrayListOf(),
                        it
                    )
                )
            }
        }
    }

    internal fun updateUi(genresSelectedCount: Int) {
        val maxLevel = 10000
        // The Android drawable level runs from 0 to 10000, so each genre adds 2500. With 3
        // selected the level is 7500, and with 6 it is capped at 2500 × 4 = 10000.
        val progressPerStep = maxLevel / maxSelectedGenres
        // With nothing selected the button is disabled, and its text uses the background colour.
        binding.btnGenresProgress.isEnabled = genresSelectedCount != 0
        // Fill the button background in proportion to the selected genres, capped at the maximum
        binding.btnGenresProgress.background.level =
            if (genresSelectedCount <= maxSelectedGenres) genresSelectedCount * progressPerStep
            else progressPerStep * maxSelectedGenres
        if (genresSelectedCount == 0)
            binding.btnGenresProgress.setTextColor(
                requireContext().getAttrColor(R.attr.backgroundColor)
            )
        else
            binding.btnGenresProgress.setTextColor(
                requireContext().getAttrColor(R.attr.standalone_color_button_title_active)
            )
    }
}
