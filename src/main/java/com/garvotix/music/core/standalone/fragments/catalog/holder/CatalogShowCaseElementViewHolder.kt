/*
 * Binds one catalog showcase element into one of two layouts and, while attached, shows a playing
 * indicator on linear selection cards. The attach listener subscribes to the player's list-info
 * and state flows and unsubscribes on detach. Each emission compares the id stored by
 * bindSelection with the id of the list now playing. Only the square selection layout has the
 * indicator views.
 */
package com.garvotix.music.core.standalone.fragments.catalog.holder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.ShowCaseType
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.standalone.utils.extension.getDimenInPx
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.databinding.ItemCatalogShowcaseElementBinding
import com.garvotix.music.databinding.ItemSelectionSquareBinding
import org.koin.java.KoinJavaComponent

class CatalogShowCaseElementViewHolder(
    private val binding: ViewBinding,
    private val onItemAction: (IShowCaseElement, ActionType) -> Unit,
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Written only by bindSelection, so in the grid layout it keeps its default or its last
     * selection value.
     */
    private var itemShowCaseElementId: Int = 0
    private val iPlayer: IPlayer by KoinJavaComponent.inject(IPlayer::class.java)

    private val selectionLinesCoverSize by lazy {
        itemView.getDimenInPx(R.dimen._120sdp)
    }

    private val selectionGridCoverSize by lazy {
        itemView.getDimenInPx(R.dimen._70sdp)
    }

    /**
     * observeForever is not bound to any lifecycle, so observers are added on attach and removed
     * on detach to keep a detached or recycled holder from receiving updates.
     */
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            subscribe()
        }

        override fun onViewDetachedFromWindow(v: View) {
            unsubscribe()
        }
    }

    /**
     * The listener field is declared above this block, so it is already set here. The observers
     * and lazy LiveData declared below are read only on attach, after construction has finished.
     */
    init {
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
    }

    private val currentPlayableListInfo = Observer<ListInfo?> {
        // A list-info change has no state of its own, so the player's current state is read and
        // the check runs again.
        if (it != null) iPlayer.currentPlayerState().value?.let { state -> checkIfTrackIsFromPlaylist(state) }
    }

    private val currentPlayerState = Observer<PlayerState?> {
        if (it != null) checkIfTrackIsFromPlaylist(it)
    }

    // Same LiveData instances are needed so observers can be removed again
    private val playableListInfoLiveData by lazy { iPlayer.currentPlayableListInfo().asLiveData() }
    private val playerStateLiveData by lazy { iPlayer.currentPlayerState().asLiveData() }

    fun subscribe() {
        playableListInfoLiveData.observeForever(currentPlayableListInfo)
        playerStateLiveData.observeForever(currentPlayerState)
    }

    fun unsubscribe() {
        playableListInfoLiveData.removeObserver(currentPlayableListInfo)
        playerStateLiveData.removeObserver(currentPlayerState)
    }

    private fun checkIfTrackIsFromPlaylist(state: PlayerState) {
        val playableListInfo = iPlayer.currentPlayableListInfo().value
        // With no list info the id falls back to 0.
        val currentPlaylistId = playableListInfo?.id ?: 0

        // For example, a card bound to selection 42 shows the indicator when list 42 is active and
        // hides it for any other list.
        if (itemShowCaseElementId == currentPlaylistId) {
            showPlayingAnimation(state)
        } else {
            hidePlayingAnimation()
        }
    }

    private fun showPlayingAnimation(playerState: PlayerState) {
        if (binding is ItemSelectionSquareBinding) {
            binding.cvIsPlaying.apply {
                visibility = View.VISIBLE
                // Only PAUSED shows the pause icon; every other non-null state shows the wave
                // animation.
                if (playerState == PlayerState.PAUSED) {
                    binding.lawWavePlaying.visibility = View.INVISIBLE
                    binding.ivWavePause.visibility = View.VISIBLE
                } else {
                    binding.lawWavePlaying.visibility = View.VISIBLE
                    binding.ivWavePause.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun hidePlayingAnimation() {
        if (binding is ItemSelectionSquareBinding) {
            binding.cvIsPlaying.visibility = View.INVISIBLE
            binding.lawWavePlaying.visibility = View.INVISIBLE
            binding.ivWavePause.visibility = View.INVISIBLE
        }
    }

    /**
     * Title and click handling are set for every type first; only the two selection types then
     * load a cover.
     */
    fun bind(item: IShowCaseElement, type: ShowCaseType, position: Int) {
        bindCommonParts(item, type, position)

        when (type) {
            ShowCaseType.SELECTION_GRID_2_LINES -> bindGrid2Lines(item, position)
            ShowCaseType.SELECTION_LINEAR -> bindSelection(item, position)
            else -> {}
        }
    }

    private fun bindCommonParts(item: IShowCaseElement, type: ShowCaseType, position: Int) {
        when (binding) {
            is ItemCatalogShowcaseElementBinding -> {
                binding.title.text = item.showCaseElementName
                itemView.setOnClickListener {
                    onItemAction.invoke(item, ActionType.ItemClick())
                }
            }
            is ItemSelectionSquareBinding -> {
                binding.title.text = item.showCaseElementName
                itemView.setOnClickListener {
                    onItemAction.invoke(item, ActionType.ItemClick())
                }
            }
        }
    }

    private fun bindSelection(item: IShowCaseElement, position: Int) {
        // The safe cast returns early if the holder was built with the grid layout.
        val binding = binding as? ItemSelectionSquareBinding ?: return
        ImageManager.setImage(
            context = itemView.context,
            url = item.showCaseElementCoverUrl,
            imageView = binding.cover,
            selectionLinesCoverSize, selectionLinesCoverSize,
            type = ResizeType.resize,
            placeHolderResId = R.drawable.stub_selection_cover,
            needRoundCorners = true,
            needFadeAnim = false
        ) {}

        // The rounded album background is tinted with the theme's secondary colour; the cast skips
        // tinting if the drawable is not a GradientDrawable.
        binding.cover.background = ContextCompat.getDrawable(this.binding.root.context, R.drawable.bg_album)
        ((binding.cover.background) as? GradientDrawable)?.setColor(itemView.context.getAttrColor(R.attr.standalone_color_secondary))

        // The id is stored last, after the cover request, and the next player emission compares
        // against it.
        itemShowCaseElementId = item.showCaseElementId
    }

    private fun bindGrid2Lines(item: IShowCaseElement, position: Int) {
        val binding = binding as? ItemCatalogShowcaseElementBinding ?: return

        // Plain ViewGroup.LayoutParams replace the cover's existing params with a fixed square of
        // the grid size.
        binding.cover.layoutParams = ViewGroup.LayoutParams(selectionGridCoverSize, selectionGridCoverSize)

        ImageManager.setImage(
            url = item.showCaseElementCoverUrl,
            imageView = binding.cover,
            selectionGridCoverSize, selectionGridCoverSize,
            type = ResizeType.resize,
            placeHolderResId = R.drawable.stub_selection_cover,
            needRoundCorners = true
        )
    }

}
