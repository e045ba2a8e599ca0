/*
 * Shows help for the auth code: a close cross and a sentence whose tech-support part is a
 * clickable link. The link asks the Koin-injected Navigation to show feedback. The cross goes
 * through the activity's back handling, which ActivityAuth passes to the default pop when this
 * fragment is found under its class-name tag.
 */
package com.garvotix.music.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garvotix.music.R
import com.garvotix.music.core.util.LinkTextViewHelper
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentAuthCodeHelp : Fragment(), KoinComponent {

    private val nav by inject<Navigation>()

    companion object {
        // The arguments bundle is left empty because the screen takes no parameters.
        fun newInstance(): FragmentAuthCodeHelp {
            val fragment = FragmentAuthCodeHelp()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.fragment_auth_code_help,
            container,
            false
        )

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the substring that matches the tech-support string is coloured and made clickable.
        LinkTextViewHelper.makeLink(
            target = requireView().findViewById(R.id.connect_with_tech_support_textview),
            text = getString(R.string.auth_code_help_doesnt_work_template),
            substitution = LinkTextViewHelper.Substitution(
                textToBeReplaced = getString(R.string.auth_code_help_doesnt_work_tech_support),
                color = ContextCompat.getColor(requireContext(), R.color.light_text),
                onClick = {
                    nav.showFeedback()
                }
            )
        )

        requireView().findViewById<ImageView>(R.id.cross_imageview).setOnClickListener {
            // After the fragment is detached, activity is null and the click does nothing.
            activity?.onBackPressed()
        }
    }
}
