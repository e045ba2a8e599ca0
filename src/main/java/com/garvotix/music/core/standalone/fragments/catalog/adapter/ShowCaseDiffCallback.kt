/*
 * Tells DiffUtil how showcase lists changed: showCaseId decides identity, contents compare id,
 * name and element list, and a payload allows partial rebinds.
 */
package com.garvotix.music.core.standalone.fragments.catalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.app_entities.model.IShowCase

class ShowCaseDiffCallback : DiffUtil.ItemCallback<IShowCase>() {
    override fun areItemsTheSame(oldItem: IShowCase, newItem: IShowCase): Boolean =
        oldItem.showCaseId == newItem.showCaseId

    override fun areContentsTheSame(oldItem: IShowCase, newItem: IShowCase): Boolean =
        oldItem.showCaseId == newItem.showCaseId &&
                oldItem.showCaseName == newItem.showCaseName &&
                oldItem.showCaseElementList == newItem.showCaseElementList

    /**
     * Called only for same-id items whose contents differ. Equal names mean only the element list
     * changed, so a partial payload suffices; a null payload forces a full rebind.
     */
    override fun getChangePayload(oldItem: IShowCase, newItem: IShowCase): Any? =
        if (oldItem.showCaseName == newItem.showCaseName) PayloadShowCase.ChangeShowCase
        else null
}
