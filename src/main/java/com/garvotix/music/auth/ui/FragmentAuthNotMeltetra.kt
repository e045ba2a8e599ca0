/*
 * Inflates a fixed auth layout and, once the view exists, wires its controls: a title, an
 * underlined support link that opens feedback through the injected Navigation, and two controls
 * that both go back through the activity's back press. ThemeUtils picks the back arrow from a
 * theme attribute, so the icon follows the current theme.
 */
package com.garvotix.music.auth.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvotix.music.R
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.ThemeUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentAuthNotMeltetra : Fragment(), KoinComponent {

    /**
     * Both dependencies come lazily from Koin, so they are first resolved when onViewCreated or a
     * click uses them.
     */
    private val themeUtils by inject<ThemeUtils>()
    private val nav by inject<Navigation>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_auth_not_meltetra, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<TextView>(R.id.auth_title)!!.setText(R.string.auth_title_only_for_subscribers)
        // The OR keeps the view's existing paint flags and only adds underlining.
        requireView().findViewById<TextView>(R.id.support)!!.setPaintFlags(requireView().findViewById<TextView>(R.id.support)!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        requireView().findViewById<TextView>(R.id.support)!!.setOnClickListener {
            nav.showFeedback()
        }

        requireView().findViewById<ImageView>(R.id.auth_back_button)!!.setOnClickListener {
            // The safe call makes this a no-op if the fragment is no longer attached to an
            // activity.
            activity?.onBackPressed()
        }
        // The theme attribute is resolved against this view's context, so the drawable matches the
        // active theme.
        requireView().findViewById<ImageView>(R.id.auth_back_button)!!.setImageResource(themeUtils.getDrawable(view.context, R.attr.auth_left_arrow))

        requireView().findViewById<View>(R.id.enter_another_phone)!!.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    companion object {
        fun newInstance(): FragmentAuthNotMeltetra {
            val fragment = FragmentAuthNotMeltetra()
            // An empty Bundle means arguments is non-null from the start.
            fragment.arguments = Bundle()

            return fragment
        }
    }
}
