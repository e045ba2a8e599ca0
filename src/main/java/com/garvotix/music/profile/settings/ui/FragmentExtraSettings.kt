/*
 * Displays an extra-settings screen whose switches are bound to stored preferences, one for
 * downloading liked tracks and one for UserX screen recording. onViewCreated styles the list and
 * toolbar, then copies the preference values into the switches before attaching their listeners.
 */
package com.garvotix.music.profile.settings.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.databinding.FragmentExtraSettingsBinding
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import pro.userx.UserX

class FragmentExtraSettings : BindingFragment<FragmentExtraSettingsBinding>(FragmentExtraSettingsBinding::inflate), KoinComponent {
    private val prefs: Prefs by inject()
    private val themeUtils: ThemeUtils by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setButtons()
        getSettings()
    }

    private fun setButtons() = with(binding) {
        // themeUtils resolves the theme attribute to a drawable resource id, which ContextCompat
        // then loads as the list divider.
        llContent.dividerDrawable = ContextCompat.getDrawable(
            requireContext(),
            themeUtils.getDrawable(requireContext(), R.attr.standalone_color_bg_tertiary)
        )
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_24dp)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun getSettings() = with(binding) {
        // The switch state is set before the listener is attached, so restoring the saved value
        // does not run the listener.
        downloadWhenLikeSwitch.isChecked = prefs.needDownloadLikedTracks
        downloadWhenLikeSwitch.setOnCheckedChangeListener { _, _ ->
            // Only react to changes made by the user, not programmatic ones
            if (downloadWhenLikeSwitch.isPressed)
                prefs.needDownloadLikedTracks = !prefs.needDownloadLikedTracks
        }
        // The UserX row is hidden entirely when the remote flag is off.
        if (RemoteConfig.isUserXEnabled)
            containerUserx.visibility = View.VISIBLE
        else
            containerUserx.visibility = View.GONE
        videoPlaybackPrioritySwitch.isChecked = prefs.videoRecordingEnabled
        videoPlaybackPrioritySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && RemoteConfig.isUserXEnabled) {
                UserX.startScreenRecording()
            } else {
                UserX.stopScreenRecording()
            }
            prefs.videoRecordingEnabled = isChecked
        }
    }

    companion object {
        /**
         * The arguments bundle is left empty.
         */
        fun newInstance(): FragmentExtraSettings {
            val args = Bundle()
            val fragment = FragmentExtraSettings()
            fragment.arguments = args
            return fragment
        }
    }
}
