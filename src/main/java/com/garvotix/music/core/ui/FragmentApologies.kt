/*
 * Shows a screen telling the user the app will improve, with a back button, a button that closes
 * this screen and opens feedback, and a placeholder that keeps room for the activity's player
 * view.
 */
package com.garvotix.music.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garvotix.music.R
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.vm.VmActivityMainPlayer

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentApologies : Fragment(), KoinComponent {

    private val nav: Navigation by inject()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()

    companion object {
        fun newInstance(): FragmentApologies {
            val args = Bundle()
            val fragment = FragmentApologies()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apologies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = requireView().findViewById<TextView>(R.id.tv_will_improve)
        // The string resource is a format pattern; its argument is filled with a fixed app name,
        // using the device locale.
        textView.text = String.format(Locale.getDefault(), getString(R.string.review_dont_like_will_improve), "mobi music")
        requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        // The placeholder copies the player view's visibility once right away and again on every
        // player state change, and is GONE when the activity or the view is missing.
        vmPlayer.playerController.getPlayerState().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LinearLayout>(R.id.player_stub).visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE
        })
        requireView().findViewById<LinearLayout>(R.id.player_stub).visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        requireView().findViewById<Button>(R.id.button_comment).apply {
            setOnClickListener {
                // This screen is popped from the back stack before the feedback screen is
                // requested.
                fragmentManager?.popBackStack()
                nav.showFeedback()
            }
        }
    }
}
