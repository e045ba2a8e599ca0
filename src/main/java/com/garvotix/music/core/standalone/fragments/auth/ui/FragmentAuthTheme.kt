/*
 * Shows a theme-choice screen: an image matching the stored theme, a gradient overlay, and a
 * switch bound to the dark-theme preference. Toggling the switch writes the theme to Prefs, logs
 * an analytics event and recreates the activity so the new theme takes effect. The next button
 * writes the same value from the switch again.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.garvotix.music.R
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.databinding.FragmentAuthThemeBinding
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

@Deprecated("Убрали из флоу авторизации, так как теряем юзеров в 2%")
class FragmentAuthTheme : BindingFragment<FragmentAuthThemeBinding>(FragmentAuthThemeBinding::inflate),
    KoinComponent {

    /**
     * Koin-injected preferences, read through isDarkTheme and written through theme as "dark" or
     * "light".
     */
    private val preferences: Prefs by inject()

    companion object {
        fun newInstance(): FragmentAuthTheme {
            val fragment = FragmentAuthTheme()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setThemeImage()
        // The gradient fades top to bottom from transparent into the theme's backgroundColor
        // attribute, blending the overlay into the page background.
        binding.transparentView.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                Color.TRANSPARENT, requireContext().getAttrColor(R.attr.backgroundColor)
            )
        )
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not write the theme or recreate the activity.
        binding.switchTheme.isChecked = preferences.isDarkTheme
        binding.switchTheme.setOnCheckedChangeListener { button, isChecked ->
            preferences.theme = if (isChecked) "dark" else "light"
            Analytics.Settings.themeChanged()
            // Recreation re-applies the theme to the whole activity; the restored fragment then
            // reads the new preference for its image.
            activity?.recreate()
        }

        binding.buttonNext.setOnClickListener {
            preferences.theme = if (binding.switchTheme.isChecked) "dark" else "light"
        }
    }

    /**
     * The image follows the saved preference, not the switch, so it changes only after a write and
     * recreation.
     */
    private fun setThemeImage() {
        if (preferences.isDarkTheme)
            binding.imageView.setImageResource(R.drawable.ic_theme_dark)
        else
            binding.imageView.setImageResource(R.drawable.ic_theme_light)
    }
}
