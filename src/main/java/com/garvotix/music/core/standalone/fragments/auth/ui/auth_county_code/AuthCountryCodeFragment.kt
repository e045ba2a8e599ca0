/*
 * Shows a searchable list of countries, with a shimmer placeholder until the first list arrives.
 * Each edit of the search field goes to the view model, and each view state it emits rebuilds the
 * whole list and toggles the clear button. Tapping a row reports the choice to the view model and
 * then leaves the screen. The observer is bound to the view lifecycle, so it stops when the view
 * is destroyed.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.fragments.auth.adapters.CountryListItem
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.databinding.StandaloneFragmentAuthCountryCodeBinding
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthCountryCodeFragment : BindingFragment<StandaloneFragmentAuthCountryCodeBinding>(
    StandaloneFragmentAuthCountryCodeBinding::inflate
) {

    private val viewModel: AuthCountryCodeViewModel by viewModel()
    /**
     * Rows change only by replacing this adapter's list; fastAdapter wraps it and is what the
     * RecyclerView uses.
     */
    private val itemsAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val fastAdapter = FastAdapter.with(itemsAdapter)

    companion object {
        fun getInstance() = AuthCountryCodeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    private fun initObserver() {
        // A state with null data keeps the shimmer running and the previous list shown, while
        // searchText still drives the clear button.
        viewModel.viewState
            .onEach { viewState ->
                viewState.data?.let { setUpAdapter(it) }
                binding.btnClearText.isVisible = viewState.searchText.isNotEmpty()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    }

    private fun initView() = with(binding) {
        shimmerCountryCodeContainerContent.shimmerLayout.startShimmerAnimation()
        toolbar.setNavigationOnClickListener {
            backStack()
        }
        editTextSearchCode.addTextChangedListener { viewModel.searchTextChange(it.toString()) }
        btnClearText.setOnClickListener { editTextSearchCode.text?.clear() }
        recyclerAuthCountryCode.addItemDecoration(getDivider())
        recyclerAuthCountryCode.adapter = fastAdapter
    }

    private fun getDivider(): DividerItemDecoration {
        // If the drawable cannot be loaded, a default vertical divider is used instead.
        val d = ContextCompat.getDrawable(requireContext(), R.drawable.divider_item_line)
        return if (d != null) {
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            divider.setDrawable(d)
            divider
        } else {
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        }
    }

    private fun setUpAdapter(listCountry: List<CountryItem>) {
        // Each row's callback records the tapped item in the view model before popping back, so
        // the choice is stored before the screen closes.
        val items = listCountry.map { item ->
            CountryListItem(item.id, item.data, item.isSelect) {
                viewModel.selectItem(it)
                backStack()
            }
        }
        // The whole list is replaced on every emission, so a filter leaving 3 countries shows
        // exactly those 3 rows.
        itemsAdapter.setNewList(items)
        binding.shimmerCountryCodeContainerContent.shimmerLayout.stopShimmerAnimation()
        binding.shimmerCountryCodeContainer.isVisible = false
        binding.recyclerAuthCountryCode.isVisible = true
        // This later assignment wins, so an empty result hides the list and shows the no-match
        // text instead.
        binding.recyclerAuthCountryCode.isVisible = listCountry.isNotEmpty()
        binding.textViewNotMatchesCountry.isVisible = listCountry.isEmpty()
        // Runs on every state that has data, so the keyboard is requested again after each search
        // update.
        showKeyboard(binding.editTextSearchCode)
    }
}
