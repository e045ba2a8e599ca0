/*
 * One country row in the auth country-code list for FastAdapter. It inflates its own binding and
 * shows the country name and phone code. The selected row gets a check icon and a secondary
 * background. A tap passes the item's id to the click callback, so selection is decided outside
 * the item.
 */
package com.garvotix.music.core.standalone.fragments.auth.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.garvotix.music.R
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.util.generateId
import com.garvotix.music.databinding.ItemAuthCountryCodeBinding
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.mikepenz.fastadapter.binding.AbstractBindingItem

import org.koin.core.component.KoinComponent

class CountryListItem(
    val id: String,
    val data: CountriesEntity.Country,
    val isSelect: Boolean,
    private val clickListener: (id: String) -> Unit
) : AbstractBindingItem<ItemAuthCountryCodeBinding>(), KoinComponent {
    /**
     * The value is derived from id on every read, so assignments from the adapter are discarded
     * and equal ids give equal identifiers.
     */
    override var identifier: Long
        get() = generateId(id)
        set(value) {}

    override val type: Int
        get() = R.id.item_auth_country_code

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ItemAuthCountryCodeBinding {
        return ItemAuthCountryCodeBinding.inflate(inflater, parent, false)
    }

    override fun bindView(binding: ItemAuthCountryCodeBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        binding.textCountry.text = data.name
        binding.textCountryCode.text = data.phoneCode
        // Both branches set visibility and background, so a recycled view never keeps the previous
        // row's selection look.
        if (isSelect) {
            binding.selectCountryCode.visibility = ImageView.VISIBLE
            binding.root.setBackgroundColor(binding.root.context.getAttrColor(R.attr.standalone_color_bg_secondary))
        } else {
            binding.selectCountryCode.visibility = ImageView.GONE
            binding.root.setBackgroundColor(binding.root.context.getAttrColor(R.attr.backgroundColor))
        }
        binding.root.setOnClickListener { clickListener(id) }
    }
}
