/*
 * Shows a list of artists. A click on any row logs a menu-selection analytics event and opens that
 * artist through the injected navigation. Rows are diffed with ArtistLiteDiffCallback through the
 * list adapter base. Each holder receives the access mode that is current when it is created. The
 * companion's decoration can be attached to the RecyclerView to space the rows.
 */
package com.garvotix.music.core.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.type.MenuItem
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.holder.SelectArtistHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.mymusic.more.artist.ArtistLiteDiffCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The access mode reaches holders only in onCreateViewHolder, so changing it later affects newly
 * created holders but not ones already created and being recycled.
 */
class SelectArtistAdapter(private var accessFrom: AccessFrom = AccessFrom.OTHER) :
    BaseListAdapter<Artist, SelectArtistHolder>(diffCallback = ArtistLiteDiffCallback()), KoinComponent {

    private val nav: Navigation by inject()

    enum class AccessFrom {
        PLAYER,
        OTHER
    }

    companion object {

        /**
         * One decoration instance is shared by every adapter that uses it. Insets are recomputed
         * for each view: 20 dp on the left, 10 dp above and below, and nothing on the right, all
         * converted through Dimens.dpToPx.
         */
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val space = Dimens.dpToPx(view.context, 20)
                val verticalSpace = Dimens.dpToPx(view.context, 10)
                outRect.set(space, verticalSpace, 0, verticalSpace)
            }
        }
    }

    fun setAccessFrom(from: AccessFrom) {
        accessFrom = from
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectArtistHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_track_small, parent, false)
        return SelectArtistHolder(view, accessFrom)
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: SelectArtistHolder, position: Int) {
        val artist = currentList[position]
        holder.setArtist(artist)
        holder.itemView.setOnClickListener {
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.MENU_ITEM_SELECTED, bundleOf(
                    AnalyticsProperty.MENU_ITEM.type to MenuItem.GoToArtist
                )
            )
            // The navigation call takes a list, so the single artist is wrapped in a one-element
            // ArrayList. The row is read from currentList at click time, using the position
            // captured when the row was bound.
            nav.showArtistFromPlayer(arrayListOf(currentList[position]))
        }
    }
}
