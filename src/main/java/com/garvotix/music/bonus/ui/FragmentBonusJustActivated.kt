/*
 * Confirms that the bonus was activated and hides the host activity's close button. It fills the
 * next-bonus message with a 30-day wait and finishes the host activity after 2000 ms.
 */
package com.garvotix.music.bonus.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvotix.music.R

class FragmentBonusJustActivated : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bonus_just_activated, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.findViewById<ImageView>(kz.meltetra.music.R.id.cross)?.visibility = View.GONE

        // The safe call on activity means nothing is finished if the fragment is no longer
        // attached when the delay ends.
        Handler().postDelayed({
            activity?.finish()
        }, SHOW_ACTIVATION_MESSAGE_DELAY_MS)

        // NEXT_AVAILABLE_ACTIVATION_DAYS fills the format placeholder in the string resource, so
        // it reads 30 days.
        requireView().findViewById<TextView>(R.id.next_bonus_textview).text =
                String.format(requireContext().getString(R.string.bonus_you_can_activate_next_bonus_in_n_days),
                        NEXT_AVAILABLE_ACTIVATION_DAYS)
    }

    companion object {
        private const val SHOW_ACTIVATION_MESSAGE_DELAY_MS = 2000L
        private const val NEXT_AVAILABLE_ACTIVATION_DAYS = 30
    }
}
