/*
 * A ListAdapter whose rows are matched by channelId, so submitting a new list rebinds only the
 * rows that changed. Each row shows its place counted from 1. Clicks report ItemClick together
 * with the whole current list, so the receiver can start playback within that list.
 */
package com.garvotix.music.core.standalone.fragments.stingray.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.databinding.ItemStingrayChannelBinding

/**
 * The list of Stingray channels: number, cover, name and genre; a click plays the channel.
 */
class StingrayChannelsAdapter(
    private val onChannelClick: (StingrayChannel, ActionType, List<StingrayChannel>) -> Unit
) : ListAdapter<StingrayChannel, StingrayChannelsAdapter.ChannelHolder>(DiffCallback) {

    inner class ChannelHolder(private val binding: ItemStingrayChannelBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(channel: StingrayChannel, position: Int) {
            // Position 0 shows as 1.
            binding.tvPosition.text = (position + 1).toString()
            binding.ivCover.setImageURI(channel.cover)
            binding.tvName.text = channel.name
            binding.tvGenre.text = channel.genre
            // The row and its play/stop button send the same action; currentList is read at click
            // time, so it is the list shown at that moment.
            binding.root.setOnClickListener { onChannelClick(channel, ActionType.ItemClick(), currentList) }
            binding.ivPlayStop.setOnClickListener { onChannelClick(channel, ActionType.ItemClick(), currentList) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChannelHolder(ItemStingrayChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChannelHolder, position: Int) = holder.bind(getItem(position), position)

    private object DiffCallback : DiffUtil.ItemCallback<StingrayChannel>() {
        // The same channelId means the same row; equality of the whole object decides whether that
        // row must be rebound.
        override fun areItemsTheSame(oldItem: StingrayChannel, newItem: StingrayChannel) = oldItem.channelId == newItem.channelId
        override fun areContentsTheSame(oldItem: StingrayChannel, newItem: StingrayChannel) = oldItem == newItem
    }
}
