/*
 * Shows one onboarding page with an image and a line of text, whose resource ids come from the
 * arguments that newInstance sets. setupFragmentViews reads both ids lazily and treats zero as
 * absent. An absent image keeps the layout's image, and an absent text clears the text. DEVELOP
 * company builds also get extra line spacing.
 */
package com.garvotix.music.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.garvotix.music.BuildConfig
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.FragmentOnboardingPageBinding

class OnBoardingPageFragment :
    BindingFragment<FragmentOnboardingPageBinding>(FragmentOnboardingPageBinding::inflate) {

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        // Set image resource
        if (imageResId != 0) {
            binding.ivOnBoardingImage.setImageResource(imageResId)
        }

        // Set text
        binding.tvOnBoardingText.text = if (textResId != 0) {
            getString(textResId)
        } else {
            null
        }
        if (BuildConfig.COMPANY == CompanyName.DEVELOP) {
            // Adds 5 dp, converted to pixels, between lines and keeps the spacing multiplier at 1.
            binding.tvOnBoardingText.setLineSpacing(
                Dimens.dpToPx(requireContext(), 5).toFloat(),
                1f
            )
        }
    }

    companion object {
        private const val TEXT_RES_ID = "TEXT_RES_ID"
        private const val IMAGE_RES_ID = "IMAGE_RES_ID"

        /**
         * A page built any other way has no arguments, so the first read of either id throws.
         */
        fun newInstance(
            @StringRes textResId: Int,
            @DrawableRes imageResId: Int
        ): OnBoardingPageFragment {
            return OnBoardingPageFragment().apply {
                arguments = bundleOf(
                    TEXT_RES_ID to textResId,
                    IMAGE_RES_ID to imageResId
                )
            }
        }
    }

    /**
     * Lazy so the read happens on first use in setupFragmentViews, after the arguments are
     * attached.
     */
    private val textResId: Int by lazy {
        requireArguments().getInt(TEXT_RES_ID)
    }

    private val imageResId: Int by lazy {
        requireArguments().getInt(IMAGE_RES_ID)
    }
}
