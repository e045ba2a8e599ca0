/*
 * Shows a bottom-sheet-styled info dialog with an image, a title, two lines of text and one button
 * that dismisses it. Callers configure it through the setters, which only store values in fields.
 * setupFragmentViews then copies those fields into the bound views, so values set after that step
 * are not shown unless it runs again.
 */
package com.garvotix.music.promo.view

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingDialogFragment
import com.garvotix.music.databinding.DialogFragmentEmojiInfoBinding

class EmojiInfoDialogFragment : BindingDialogFragment<DialogFragmentEmojiInfoBinding>(
    DialogFragmentEmojiInfoBinding::inflate
) {
    /**
     * Holds a drawable resource id, and stays 0 unless setEmoji is called.
     */
    private var emojiId: Int = 0
    private var title: String = ""
    private var firstText: String = ""
    private var secondText: String = ""
    private var buttonText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialog)
    }

    override fun setupFragmentViews() {
        val binding = this.binding
        super.setupFragmentViews()

        binding.emoji.setImageResource(emojiId)
        binding.text1.text = title
        binding.text2.text = firstText
        binding.text3.text = secondText
        binding.mainButton.setText(buttonText)
        binding.mainButton.setAction {
            dismiss()
        }

        // The layout also has a second button, which this dialog always hides.
        binding.secondButton.visibility = View.GONE
    }

    fun setEmoji(@DrawableRes emojiId: Int) {
        this.emojiId = emojiId
    }

    fun setTitle(text: String) {
        this.title = text
    }

    fun setFirstText(text: String) {
        this.firstText = text
    }

    fun setSecondText(text: String) {
        this.secondText = text
    }

    fun setButtonText(text: String) {
        this.buttonText = text
    }
}
