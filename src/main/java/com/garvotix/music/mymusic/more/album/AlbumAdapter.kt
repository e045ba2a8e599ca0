/*
 * Shows albums in a RecyclerView through BaseListAdapter, which diffs submitted lists with the
 * given callback, AlbumDiffCallback by default. Every holder gets the same open-album command, and
 * binding passes the album at the position to AlbumLargeHolder.setAlbum.
 */
package com.garvotix.music.mymusic.more.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.standalone.holder.AlbumLargeHolder
import com.garvotix.music.databinding.ItemAlbumLargeBinding

class AlbumAdapter(
    diffUtil: DiffUtil.ItemCallback<Album> = AlbumDiffCallback(),
    private val openAlbumCommand: (album: Album) -> Unit
) : BaseListAdapter<Album, AlbumLargeHolder>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumLargeHolder {
        // The item view is inflated with attachToParent false because RecyclerView attaches holder
        // views to the parent itself.
        return AlbumLargeHolder(ItemAlbumLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false), openAlbumCommand)
    }

    override fun onBindViewHolder(holder: AlbumLargeHolder, position: Int) {
        // currentList holds the last list submitted to the adapter, so the position indexes the
        // list that is on screen.
        val album = currentList[position]
        holder.setAlbum(album)
    }

}
