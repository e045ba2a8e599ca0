/*
 * Keeps its own mutable copy of user playlists and shows each one in a square holder. Either
 * setItems overload replaces the whole list and redraws everything with notifyDataSetChanged. The
 * PlaylistInfo form first turns each entry into a UserPlaylist with no tracks, using an empty
 * title when the title is null. Both overloads take a List and so erase to the same JVM signature,
 * which is why one carries @JvmName.
 */
package com.garvotix.music.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.PlaylistInfo
import com.garvotix.music.core.holder.PlaylistSquareHolder
import com.garvotix.music.databinding.ItemPlaylistSquareBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistLargeAdapter : RecyclerView.Adapter<PlaylistSquareHolder>(), KoinComponent {

    private val context: Context by inject()
    private val items = mutableListOf<UserPlaylist>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistSquareHolder {
        return PlaylistSquareHolder(parent, ItemPlaylistSquareBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PlaylistSquareHolder, position: Int) {
        holder.playlist = items[position]
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null list behaves like clear(): the copy is emptied and the adapter is told that all data
     * changed.
     */
    fun setItems(playlistInfoList: List<UserPlaylist>?) {
        items.clear()
        if (playlistInfoList != null) {
            items.addAll(playlistInfoList)
        }
        notifyDataSetChanged()
    }

    /** The playlists of the older screens (a legacy playlist with its tracks), shown by their id and title. */
    @JvmName("setPlaylistInfoItems")
    fun setItems(playlistInfoList: List<PlaylistInfo>?) = setItems(
        playlistInfoList?.map { UserPlaylist(id = it.playlist.id, title = it.playlist.title ?: "", tracks = emptyList()) }
    )

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Reflects this adapter's own copy, which changes only through setItems and clear.
     */
    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    enum class HolderType {
        SQUARE
    }
}
