/*
 * Shows a bottom-sheet-styled dialog where the user types a promo code and taps an activate
 * button. A tap logs an analytics event, passes the trimmed input to the action stored by
 * setButtonAction, then dismisses the dialog. The keyboard opens on the input field when the views
 * are set up.
 */
package com.garvotix.music.promo.view

import android.os.Bundle
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.standalone.baseUI.BindingDialogFragment
import com.garvotix.music.core.standalone.utils.extension.showKeyboard
import com.garvotix.music.databinding.DialogFragmentPromoBinding

class PromoDialogFragment : BindingDialogFragment<DialogFragmentPromoBinding>(
    DialogFragmentPromoBinding::inflate
) {
    /**
     * Defaults to a no-op, so a tap before setButtonAction is called only logs the event and
     * dismisses.
     */
    private var buttonAction: (promoCode: String) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialog)
    }

    override fun setupFragmentViews() {
        val binding = this.binding
        super.setupFragmentViews()

        binding.promoButton.setAction {
            Analytics.logEventToFirebase(FirebaseAnalyticEvent.PAY_FLOW_PROMOCODE_ENTERED)
            // Blank input is still passed on; for example, "  " becomes an empty string.
            buttonAction.invoke(binding.promoEditTextView.text.toString().trim())
            dismiss()
        }

        binding.promoButton.setText(getString(R.string.activate))
        binding.promoButton.setVisibility(true)

        showKeyboard(binding.promoEditTextView)
    }

    fun setButtonAction(action: (promoCode: String) -> Unit) {
        this.buttonAction = action
    }
}
