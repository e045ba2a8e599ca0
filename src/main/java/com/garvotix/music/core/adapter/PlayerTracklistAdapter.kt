/*
 * Shows the player's tracklist of IPlayable items, held in the base list adapter's currentList and
 * diffed with PlayerImageDiffUtilCallback. Each holder receives the shared drag listener, which
 * may be null, and the optional flowTrack function, which maps an Int to a Flow of a possibly null
 * Track.
 */
package com.garvotix.music.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.core.holder.PlayerTracklistHolder
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.new_player.adapter.PlayerImageDiffUtilCallback
import com.garvotix.music.databinding.ItemInPlayerTracklistBinding
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent

class PlayerTracklistAdapter(
    private val listener: PlayerTracklistHolder.DragListener?,
    val flowTrack: ((Int) -> Flow<Track?>)? = null
) : BaseListAdapter<IPlayable, PlayerTracklistHolder>(
    diffCallback = PlayerImageDiffUtilCallback()
), KoinComponent {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerTracklistHolder {
        return PlayerTracklistHolder(
            binding = ItemInPlayerTracklistBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener = listener,
            flowTrack = flowTrack
        )
    }

    /**
     * The item's id, converted to Long, serves as the RecyclerView item id for this position.
     */
    override fun getItemId(position: Int): Long = currentList[position].id.toLong()

    override fun onBindViewHolder(holder: PlayerTracklistHolder, position: Int) {
        holder.setItem(currentList[position])
    }
}
