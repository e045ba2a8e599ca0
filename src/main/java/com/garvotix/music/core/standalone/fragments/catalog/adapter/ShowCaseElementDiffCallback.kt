/*
 * DiffUtil item callback for showcase elements in the catalog list. Identity is id plus name,
 * contents are compared per concrete type, and for tracks and selections a payload is returned so
 * the adapter can refresh part of a row instead of rebinding it.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.track.model.Track

class ShowCaseElementDiffCallback : DiffUtil.ItemCallback<IShowCaseElement>() {

    /**
     * Both id and name must match, so a renamed element with the same id counts as a new item and
     * is replaced, not updated.
     */
    override fun areItemsTheSame(oldItem: IShowCaseElement, newItem: IShowCaseElement): Boolean {
        return oldItem.showCaseElementId == newItem.showCaseElementId &&
                oldItem.showCaseElementName == newItem.showCaseElementName
    }

    override fun areContentsTheSame(oldItem: IShowCaseElement, newItem: IShowCaseElement): Boolean {
        return when {
            oldItem is Selection && newItem is Selection -> {
                // The track lists are emptied on both copies before the data-class comparison, so
                // a change only in a selection's tracks does not count as a content change.
                val realOldItem = oldItem.copy(
                    tracks = emptyList()
                )
                val realNewItem = newItem.copy(
                    tracks = emptyList()
                )
                realOldItem == realNewItem
            }
            oldItem is Station && newItem is Station -> oldItem == newItem
            // Types other than Selection, Station and Track fall through to the same id and name
            // check as areItemsTheSame, so they never report changed contents.
            oldItem is Track && newItem is Track -> oldItem == newItem
            else -> oldItem.showCaseElementName == newItem.showCaseElementName &&
                    oldItem.showCaseElementId == newItem.showCaseElementId
        }
    }

    /**
     * DiffUtil asks for a payload only for pairs whose items are the same but whose contents
     * differ.
     */
    override fun getChangePayload(oldItem: IShowCaseElement, newItem: IShowCaseElement): Any? {
        return when {
            oldItem is Track && newItem is Track -> {
                when {
                    // Download state is checked before like state, so if both flip at once only
                    // the download payload is sent.
                    oldItem.isDownloaded != newItem.isDownloaded -> {
                        PayloadShowCaseElement.ChangeDownloadState(newItem.isDownloaded)
                    }
                    oldItem.isLiked != newItem.isLiked -> {
                        PayloadShowCaseElement.ChangeLikeState(newItem.isLiked)
                    }
                    else -> null
                }
            }
            // Any content change in a selection yields the same marker payload, with no detail of
            // what changed.
            oldItem is Selection && newItem is Selection -> {
                PayloadShowCaseElement.ChangeSelection
            }
            else -> null
        }
    }
}
