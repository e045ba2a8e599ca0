/*
 * Renders user playlists as large menu rows with square covers and passes a tap on a row to
 * clickCallback. The list is held in the base adapter's currentList and diffed with
 * PlaylistDiffCallback, and binding only assigns the playlist to the holder.
 */
package com.garvotix.music.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.adapter.diffutils.PlaylistDiffCallback
import com.garvotix.music.core.holder.PlaylistInMenuLargeHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.ItemPlaylistLargeBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistInMenuLargeAdapter(
    private val clickCallback: (UserPlaylist) -> Unit
) : BaseListAdapter<UserPlaylist, PlaylistInMenuLargeHolder>(PlaylistDiffCallback()), KoinComponent {

    private val context: Context by inject()
    /**
     * Read while the adapter is being constructed, so the Koin-injected Context must already be
     * resolvable at that point. The same value serves as both cover width and height.
     */
    private val coverViewSize = Dimens.dpToPx(context, 60)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistInMenuLargeHolder {
        // The inflater is built from the injected context rather than from parent.context.
        return PlaylistInMenuLargeHolder(
            viewBinding = ItemPlaylistLargeBinding.inflate(LayoutInflater.from(context), parent, false),
            parent = parent,
            coverWidth = coverViewSize,
            coverHeight = coverViewSize,
            clickCallback = clickCallback
        )
    }

    override fun onBindViewHolder(holder: PlaylistInMenuLargeHolder, position: Int) {
        holder.playlist = currentList[position]
    }
}
