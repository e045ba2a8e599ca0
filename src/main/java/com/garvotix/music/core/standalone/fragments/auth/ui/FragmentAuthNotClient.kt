/*
 * Full-screen dialog shown when the user is not a client of the operator. Its style follows the
 * dark-theme flag in Prefs. It offers two exits: going back to enter another phone number, or
 * opening the operator's website in an external browser. Button wiring happens in
 * setupFragmentViews, which BindingDialogFragment is expected to call after the binding exists.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garvotix.music.R
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingDialogFragment
import com.garvotix.music.databinding.FragmentAuthNotMeltetraBinding
import com.garvotix.music.logging.logError
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class FragmentAuthNotClient : BindingDialogFragment<FragmentAuthNotMeltetraBinding>(FragmentAuthNotMeltetraBinding::inflate), KoinComponent {

    private val preferences: Prefs by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be chosen in onCreate, before the dialog and its views are built, so
        // that the theme applies to them.
        if (preferences.isDarkTheme)
            setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.AppTheme_Dark
            )
        else setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.AppTheme_Light
        )
    }
    override fun setupFragmentViews() {
        super.setupFragmentViews()
        binding.bEnterAnotherPhone.setOnClickListener {
            // Pops the parent back stack as well as closing the dialog, so the user lands on the
            // screen before it.
            parentFragmentManager.popBackStack()
            dismiss()
        }
        binding.bBecomeSubscriber.apply {
            // The title is built from a format string, with the operator's name filled in.
            text = getString(R.string.operator_subscriber_title, getString(R.string.operator_name))
            setOnClickListener {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(FlavorConstants.operatorWebsite())
                )
                // Opens the browser in a task of its own.
                browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Covers devices where no app can open the URL; the error is logged and the user
                // sees nothing.
                try {
                    startActivity(browserIntent)
                } catch (exception: Exception) {
                    logError(exception)
                }
            }
        }
    }

    companion object {
        fun newInstance(): FragmentAuthNotClient {
            return FragmentAuthNotClient()
        }
    }
}
