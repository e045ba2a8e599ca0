/*
 * Binds one language row: its flag, its name, and a highlight with a check mark when its code
 * equals the language in Koin-injected prefs. Tapping reports the code to the callback without
 * touching prefs.
 */
package com.garvotix.music.core.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.databinding.ItemAuthLanguagesBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthLanguagesHolder(
        private val binding: ItemAuthLanguagesBinding,
        private val onLanguageSelected: (code: String) -> Unit
) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    private val prefs: Prefs by inject()

    fun setItem(item: FlavorConstants.Companion.LangsWithFlags) {
        binding.smallItemImageview.setImageResource(item.flagDrawableId)
        binding.smallItemTextview.text = item.name

        // Both branches set the colour and visibility on every bind, since a recycled holder still
        // shows the previous row's state.
        val bgColor = if (prefs.language == item.code) R.attr.standalone_color_bg_secondary
        else R.attr.editTextBackground

        binding.checkMark.visibility = if (prefs.language == item.code) View.VISIBLE else View.GONE

        // The attribute ids are resolved against the item's theme rather than used as colours
        // directly.
        binding.itemContainer.setBackgroundColor(itemView.context.getAttrColor(bgColor))
        binding.itemContainer.setOnClickListener { onLanguageSelected(item.code) }
    }
}
