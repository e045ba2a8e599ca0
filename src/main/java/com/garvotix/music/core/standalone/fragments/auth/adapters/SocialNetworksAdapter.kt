/*
 * Shows social network links in a RecyclerView, each as an icon with a name, and reports the
 * tapped link's url through an optional callback. Callers set the list and onItemClick. The
 * companion's single decoration can be shared by any list, because it reads context and adapter
 * from each view it spaces, and it gives the first and last items wider outer margins.
 */
package com.garvotix.music.core.standalone.fragments.auth.adapters

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.entity.authEntities.SocialNetworksLinkEntity

class SocialNetworksAdapter : RecyclerView.Adapter<SocialNetworksAdapter.ViewHolder>() {

    /**
     * Receives the url of the tapped link; taps do nothing while it is null.
     */
    var onItemClick: ((String) -> Unit)? = null

    /**
     * Starts empty; replacing it does not notify the adapter, so the caller must do that for the
     * change to show.
     */
    var listSocialNetworkLink: List<SocialNetworksLinkEntity.SocialNetworkLink> = listOfNotNull()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_social_network_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.socialNetworkIcon.setImageResource(listSocialNetworkLink[position].imageId)
        holder.socialNetworkName.text = listSocialNetworkLink[position].name
        // The position is captured when the row is bound, and the url is looked up when the tap
        // happens.
        holder.itemView.setOnClickListener { onItemClick?.invoke(listSocialNetworkLink[position].url) }
    }

    override fun getItemCount(): Int = listSocialNetworkLink.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val socialNetworkIcon: ImageView = itemView.findViewById(R.id.social_network_icon)
        val socialNetworkName: TextView = itemView.findViewById(R.id.social_network_name)
    }

    companion object {
        // Wider spacing before the first and after the last item
        val itemDecoration: RecyclerView.ItemDecoration =
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val horizontalSpaceWidth = Dimens.dpToPx(view.context, 20)
                    val outerSpaces = Dimens.dpToPx(view.context, 30)
                    // Example with three items: position 0 gets 30dp on the left, position 1 gets
                    // 20dp on the left, and position 2 gets 20dp on the left and 30dp on the
                    // right. A single item gets 30dp on both sides.
                    val childPosition = parent.getChildAdapterPosition(view)
                    val adapter = parent.adapter
                    // Without an attached adapter, the offsets stay as RecyclerView passed them
                    // in.
                    if (adapter != null) {
                        outRect.set(
                            if (childPosition == 0) outerSpaces else horizontalSpaceWidth,
                            0,
                            if (childPosition == adapter.itemCount - 1) outerSpaces else 0,
                            0
                        )
                    }
                }
            }
    }
}
