/*
 * Shows an in-app message as a bottom sheet: the message's title and body go into one text view,
 * the card and text take their colors from the current theme's attributes, and the align button
 * closes the sheet. The base class runs its own view setup first, and only then does this dialog
 * fill in and style the views.
 */
package com.garvotix.music.core.standalone.dialog.stingray

import android.content.Context
import android.view.LayoutInflater

import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingBottomSheetDialog
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.databinding.DialogStingrayBinding
import com.google.firebase.inappmessaging.model.InAppMessage

import org.koin.core.component.KoinComponent

class StingrayBottomDialog(
    private val context: Context,
    private val inAppMessage: InAppMessage,
) : BindingBottomSheetDialog<DialogStingrayBinding>(
    DialogStingrayBinding.inflate(LayoutInflater.from(context)),
    context,
    R.style.BottomSheetStingrayDialog,
), KoinComponent {

    override fun setupFragmentViews() {
        setupViews()
    }

    protected fun setupViews() {
        super.setupFragmentViews()
        // Title and body are joined with a newline; if either is null, the string template puts
        // the word null in its place.
        binding.body.text = "${inAppMessage.title?.text}\n${inAppMessage.body?.text}"
        setStyle()
        binding.btnAlign.setOnClickListener { dismiss() }
    }

    private fun setStyle() {
        binding.cardView.radius = 26f
        binding.cardView.cardElevation = 0f
        binding.body.setTextColor(context.getAttrColor(R.attr.standalone_color_title))
        binding.btnAlign.setTextColor(context.getAttrColor(R.attr.standalone_color_button_title_active))
        binding.cardView.setCardBackgroundColor(context.getAttrColor(R.attr.standalone_color_bg_secondary))
    }
}
