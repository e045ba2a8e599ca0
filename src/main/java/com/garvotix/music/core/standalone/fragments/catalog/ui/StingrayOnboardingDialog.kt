/*
 * Shows a bottom-sheet onboarding dialog for the Stingray screen. Setup picks a theme-specific
 * button gradient and illustration and builds a styled two-line title. The button opens the
 * Stingray screen with a fixed channel id and then closes the sheet. Both overrides call the base
 * class first.
 */
package com.garvotix.music.core.standalone.fragments.catalog.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.strikeThrough
import com.garvotix.music.R
import com.garvotix.music.core.data.PrefsHelper
import com.garvotix.music.core.model.Screen
import com.garvotix.music.core.standalone.baseUI.BindingBottomSheetFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.DialogStingrayOnboardingBinding
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class StingrayOnboardingDialog : BindingBottomSheetFragment<DialogStingrayOnboardingBinding>(
    DialogStingrayOnboardingBinding::inflate
), KoinComponent {

    /**
     * Resolved lazily through Koin, so the lookup happens only when the button is first pressed.
     */
    private val navigation: Navigation by inject()

    companion object {
        // Sent to the Stingray screen under the CHANNEL_ID_TO_PLAY bundle key.
        private const val STINGRAY_CHANNEL_ID_TO_PLAY = "VIB_S0133"
    }

    override fun setupFragmentViews() = with(binding) {
        super.setupFragmentViews()
        val gradient = if (PrefsHelper.isThemeDark()) {
            // Button gradient for the dark theme
            intArrayOf(
                Color.parseColor("#FFB800"), Color.parseColor("#FEF400")
            )
        } else {
            // Button gradient for the light theme
            intArrayOf(
                Color.parseColor("#FF9900"), Color.parseColor("#FED500")
            )
        }

        val illustration = if (PrefsHelper.isThemeDark()) {
            R.drawable.ic_stingray_onboarding_dark
        } else {
            R.drawable.ic_stingray_onboarding_light
        }

        buttonLetsTry.setText(getString(R.string.im_going_to_try_now))
        buttonLetsTry.setButtonBackground(GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient).apply {
            shape = GradientDrawable.RECTANGLE
            // A radius of 30 dp is converted to pixels for the current context.
            cornerRadius = Dimens.dpToPx(30, requireContext()).toFloat()
        })
        ivStingrayOnboarding.setImageResource(illustration)
        // The title is built as: the first string, then a space and the second string in the
        // subtitle attribute color, a line break, the struck-through robots string, and finally a
        // space and the last string.
        binding.tvTitle.text = buildSpannedString {
            append(getString(R.string.endless_musical_flows))
            color(requireContext().getAttrColor(R.attr.standalone_color_subtitle)) {
                append(" ${getString(R.string.collected_by_people)}")
            }
            append("\n")
            strikeThrough {
                append(getString(R.string.robots))
            }
            append(" ${getString(R.string.for_you)}")
        }
    }

    override fun listenButtonsClicks() = with(binding) {
        super.listenButtonsClicks()

        buttonLetsTry.setAction {
            navigation.navigateToScreen(Screen.STINGRAY, bundleOf("CHANNEL_ID_TO_PLAY" to STINGRAY_CHANNEL_ID_TO_PLAY))
            // The sheet is dismissed after the navigation call is issued.
            dismiss()
        }

        // The cross only closes the sheet and starts no navigation.
        ivCross.setOnClickListener { this@StingrayOnboardingDialog.dismiss() }
    }
}
