/*
 * Lays out the elements of a single showcase, with the layout fixed for the whole adapter by the
 * showCaseType given at construction. The two track showcase types map to a large track holder,
 * which receives parentId when it binds. All other types map to a generic element holder, and
 * onItemAction goes to both holder kinds. Full binds fill the holders. Payload binds update a
 * track's download or like state in place and rebind generic elements whole.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.ShowCaseType
import com.garvotix.music.core.standalone.fragments.catalog.holder.CatalogShowCaseElementViewHolder
import com.garvotix.music.core.standalone.holder.TrackLargeHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.ItemCatalogCarouselPageBinding
import com.garvotix.music.databinding.ItemCatalogShowcaseElementBinding
import com.garvotix.music.databinding.ItemSelectionSquareBinding
import com.garvotix.music.databinding.StandaloneItemTrackLargeBinding
import com.garvotix.music.track.model.Track

class CatalogShowCaseElementAdapter(
    private val showCaseType: ShowCaseType,
    private val parentId: Int?,
    private val onItemAction: (IShowCaseElement, ActionType) -> Unit
) : BaseListAdapter<IShowCaseElement, RecyclerView.ViewHolder>(ShowCaseElementDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout comes from showCaseType, not from viewType, so every holder this adapter
        // creates shares one binding class. A type with no branch here throws when the first
        // holder is created.
        val binding: ViewBinding = when (showCaseType) {
            ShowCaseType.SELECTION_CAROUSEL -> ItemCatalogCarouselPageBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            ShowCaseType.SELECTION_LINEAR -> ItemSelectionSquareBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ).apply {
                // The width is set when the holder is created, from the list size at that moment.
                // For example, a parent measuring 1000 px with 60 dp converting to 180 px gives
                // each of the two items (1000 - 180) / 2 = 410 px.
                if (currentList.size == 2) {
                    root.layoutParams.width = (parent.measuredWidth - Dimens.dpToPx(parent.context, 60)) / 2
                } else {
                    root.layoutParams.width = Dimens.dpToPx(parent.context, 130)
                }
            }
            ShowCaseType.SELECTION_GRID_2_LINES -> ItemCatalogShowcaseElementBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL -> StandaloneItemTrackLargeBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
            ShowCaseType.SELECTION_TRACKS_GRID_3_LINES -> StandaloneItemTrackLargeBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ).apply {
                // This replaces the inflated layout params entirely. The width is 85% of the
                // parent, so 1000 px gives 850 px, and the height matches the parent.
                root.layoutParams =
                    ViewGroup.LayoutParams((parent.measuredWidth * 0.85).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> throw Exception("Добавить ")
        }
        // The track view type is returned only for the two showcase types that inflate
        // StandaloneItemTrackLargeBinding above, so the cast lines up with the binding built for
        // them.
        return when (viewType) {
            TYPE_SHOWCASE_ELEMENT_TRACK -> {
                TrackLargeHolder(binding as StandaloneItemTrackLargeBinding, onItemAction, null)
            }
            else -> {
                CatalogShowCaseElementViewHolder(binding, onItemAction)
            }
        }
    }


    /**
     * The result depends only on the adapter's showcase type, so every position in one adapter
     * reports the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (showCaseType) {
            ShowCaseType.SELECTION_TRACKS_GRID_3_LINES, ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL -> TYPE_SHOWCASE_ELEMENT_TRACK
            else -> TYPE_SHOWCASE_ELEMENT_OTHER
        }
    }

    /**
     * An empty payload list routes plain binds into the full-bind branch below.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {

        if (payloads.isEmpty()) {
            when (holder) {
                is CatalogShowCaseElementViewHolder -> currentList.getOrNull(position)
                    ?.let { showCaseElement ->
                        holder.bind(
                            showCaseElement,
                            type = showCaseType,
                            position
                        )
                    }
                is TrackLargeHolder -> currentList.getOrNull(position)
                    ?.let { trackOrSelection ->
                        (trackOrSelection as? Track)?.let {
                            // An element that is not a Track leaves the holder unbound at that
                            // position.
                            holder.setTrack(it, parentId)
                            // Chart design receives the adapter position. The grid type instead
                            // hides the position and status and applies a padding of 30.
                            if (showCaseType == ShowCaseType.SELECTION_4_LINES_WITHOUT_SCROLL) {
                                holder.setChartDesign(position)
                            } else {
                                holder.hidePositionAndStatusTrack()
                                holder.setPadding(30)
                            }
                        }
                    }
            }
        } else {
            when (holder) {
                is TrackLargeHolder -> {
                    // Only the first payload is examined, and any kind other than the two handled
                    // here leaves the holder unchanged.
                    when (val payload = payloads.getOrNull(0)) {
                        is PayloadShowCaseElement.ChangeDownloadState -> {
                            holder.updateDownloadState(payload.isDownload)
                        }
                        is PayloadShowCaseElement.ChangeLikeState -> {
                            holder.updateLike(payload.isLiked)
                        }
                        else -> Unit
                    }
                }
                // a changed selection is bound again whole
                is CatalogShowCaseElementViewHolder -> onBindViewHolder(holder, position)
            }
        }
    }

    companion object {
        /**
         * These two values only need to be distinct. onCreateViewHolder uses them to choose
         * between the track holder and the generic holder.
         */
        private const val TYPE_SHOWCASE_ELEMENT_TRACK = 0
        private const val TYPE_SHOWCASE_ELEMENT_OTHER = 1
    }
}
