/*
 * Renders one catalog showcase as a horizontal nested list. It picks the layout manager, snapping,
 * padding and decoration from the showcase type, then attaches a fresh element adapter. bind runs
 * the type-specific layout setup first and then bindCommonParts, which sets the title, the header
 * click behaviour and the adapter. Unknown types hide the row and skip that second step.
 * updateList later reuses the adapter set by bind to push a new element list, and for the four-row
 * type it restores the position recorded by the scroll listener. Element taps and header taps both
 * reach onItemAction together with the showcase.
 */
package com.garvotix.music.core.standalone.fragments.catalog.holder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.garvotix.music.R
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.IShowCase
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.ShowCaseType
import com.garvotix.music.core.standalone.fragments.catalog.adapter.CatalogShowCaseElementAdapter
import com.garvotix.music.core.standalone.fragments.catalog.item_decoration.GridItemDecoration
import com.garvotix.music.core.standalone.fragments.catalog.item_decoration.SelectionItemDecoration
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.ItemCatalogShowcaseBinding
import org.koin.core.component.KoinComponent

class CatalogShowCaseViewHolder(
    private val binding: ItemCatalogShowcaseBinding,
    private val onItemAction: (element: IShowCaseElement, iShowCase: IShowCase, type: ActionType?) -> Unit,
): RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Adapter position the four-row grid would snap to. It starts at 0, is rewritten on each
     * scroll state change, and is scrolled back to after updateList commits a new list.
     */
    private var positionToScrollChartTracks = 0

    fun bind(item: IShowCase) {
        when(item.showCaseType) {
            ShowCaseType.SELECTION_GRID_2_LINES -> {
                bindGrid2LinesShowcase()
            }
            ShowCaseType.SELECTION_TRACKS_GRID_3_LINES -> {
                bindGridTRacks3LinesShowcase()
            }
            ShowCaseType.SELECTION_LINEAR -> {
                bindShowcase()
            }
            ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL -> {
                bindLinearTracks4LinesShowcase()
            }
            else -> {
                // Unsupported types collapse the row and return before bindCommonParts, so the
                // recycler keeps whatever adapter and layout it already had.
                itemView.visibility = View.GONE
                binding.titleLayout.visibility = View.GONE
                return
            }
        }
        bindCommonParts(item)
    }

    fun updateList(item: IShowCase) {
        // The cast yields null when the adapter was never set by bindCommonParts, and then nothing
        // is submitted.
        val adapter = binding.recycler.adapter as? CatalogShowCaseElementAdapter
        // The commit callback runs after the diff is applied, so the restored scroll lands on the
        // new list.
        adapter?.submitList(item.showCaseElementList) {
            if (item.showCaseType == ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL) {
                binding.recycler.scrollToPosition(positionToScrollChartTracks)
            }
        }
    }

    private fun bindCommonParts(item: IShowCase) {
        binding.titleLayout.visibility = View.VISIBLE
        itemView.visibility = View.VISIBLE
        // Showcase id 1234 is the radio showcase and gets a localized title
        binding.title.text = if (item.showCaseId == 1234) {
            itemView.context.getString(R.string.radio)
        } else item.showCaseName

        // Holders are recycled, so rows that are not chart-track templates must clear the listener
        // and hide the arrow. Otherwise they would keep the previous row's header action.
        if(item is ShowCase &&
            item.templateTypeId == TypeRenderSelection.SELECTION_CHART_TRACKS.value) {
            binding.titleLayout.setOnClickListener {
                val selectionParent = item.parentIShowCaseElements
                // A header tap does nothing when the parent element is not a Selection.
                if(selectionParent is Selection) {
                    onItemAction.invoke(selectionParent, item, null)
                }
            }
            binding.arrowIcon.setColorFilter(itemView.context.getAttrColor(R.attr.standalone_color_title))
            binding.arrowIcon.visibility = View.VISIBLE
        } else {
            binding.titleLayout.setOnClickListener(null)
            binding.arrowIcon.visibility = View.GONE
        }

        // Selection id handed to the adapter; it is null when the parent list is absent or not a
        // Selection.
        val id = item.parentShowCaseElementList?.let {
            (it as? Selection)?.id
        }
        // A new adapter on every bind, so the element callback always refers to the current
        // showcase.
        val adapter = CatalogShowCaseElementAdapter(item.showCaseType, id) { data, type ->
            onItemAction.invoke(data, item, type)
        }

        binding.recycler.adapter = adapter
        adapter.submitList(item.showCaseElementList)
    }

    private fun bindGrid2LinesShowcase() {
        binding.recycler.layoutManager = GridLayoutManager(itemView.context, 2,
            GridLayoutManager.HORIZONTAL, false)
        // Copying the current params and zeroing them undoes the negative margin a three-row bind
        // may have left on this recycled view.
        val param = LinearLayout.LayoutParams(binding.recycler.layoutParams)
        param.setMargins(0, 0, 0, 0)
        binding.recycler.setPadding(0, 0, 0, 0)
        binding.recycler.layoutParams = param
        // The count check stops the decoration being added again on each rebind.
        if(binding.recycler.itemDecorationCount == 0) {
            binding.recycler.addItemDecoration(GridItemDecoration())
        }
    }

    private fun bindLinearTracks4LinesShowcase() {
        val gridLayoutManager = GridLayoutManager(itemView.context, 4, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.layoutManager = gridLayoutManager
        val snapHelper = PagerSnapHelper()

        // attachToRecyclerView throws if a fling listener is already set, so a rebound view keeps
        // the helper attached by an earlier bind.
        if (binding.recycler.onFlingListener == null) {
            snapHelper.attachToRecyclerView(binding.recycler)
        }
        binding.recycler.clipToPadding = false
        // Removes listeners from earlier binds so only one listener writes
        // positionToScrollChartTracks.
        binding.recycler.clearOnScrollListeners()
        binding.recycler.setPadding(Dimens.dpToPx(binding.root.context, 10), 0, 0, 0)

        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Zero velocity asks the helper where it would settle without a fling. This is
                // recorded on every state change, not only when scrolling stops.
                positionToScrollChartTracks = snapHelper.findTargetSnapPosition(gridLayoutManager, 0, 0)
            }
        })
    }

    private fun bindGridTRacks3LinesShowcase() {
        binding.recycler.layoutManager = GridLayoutManager(itemView.context, 3,
            GridLayoutManager.HORIZONTAL, false)
        val snapHelper: SnapHelper = PagerSnapHelper()
        if (binding.recycler.onFlingListener == null) {
            snapHelper.attachToRecyclerView(binding.recycler)
        }
        // A 10 dp negative left margin and 30 dp right padding, with clipToPadding off, let the
        // next column show inside the padding.
        val leftMargin = Dimens.dpToPx(binding.root.context, -10)
        val rightMargin = Dimens.dpToPx(binding.root.context, 30)

        val param = LinearLayout.LayoutParams(binding.recycler.layoutParams)
        param.setMargins(leftMargin, 0, 0, 0)
        binding.recycler.setPadding(0, 0, rightMargin, 0)
        binding.recycler.clipToPadding = false
        binding.recycler.layoutParams = param
    }

    private fun bindShowcase() {
        binding.recycler.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val param = LinearLayout.LayoutParams(binding.recycler.layoutParams)
        param.setMargins(0, 0, 0, 0)
        binding.recycler.setPadding(0, 0, 0, 0)
        binding.recycler.layoutParams = param
        if(binding.recycler.itemDecorationCount == 0) {
            binding.recycler.addItemDecoration(SelectionItemDecoration())
        }
    }
}
