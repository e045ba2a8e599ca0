/*
 * Shows the bonus screen for a user who is not signed in. It has no view model and no state: the
 * button sends the user to sign in, the rules line opens the rules page, and the date line always
 * states a 30-day duration.
 */
package com.garvotix.music.bonus.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.garvotix.music.R
import com.garvotix.music.auth.ui.ActivityAuth
import com.garvotix.music.core.util.LinkTextViewHelper

class FragmentGetBonusNotAuthorized : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_get_bonus_not_authorized, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.get_bonus_button).setOnClickListener {
            // Started from the activity rather than the fragment, so the result for request code 1
            // is delivered to the activity's onActivityResult, not to this fragment.
            activity?.startActivityForResult(Intent(activity, ActivityAuth::class.java), 1)

        }

        val clickable = getString(R.string.bonus_continuing_you_agree_1)
        val notClickable = getString(R.string.bonus_continuing_you_agree_2)

        // Same rules-link handling as the signed-in screen: https first, then the http form, and
        // nothing if neither can be handled.
        LinkTextViewHelper.makeLink(first = clickable, second = notClickable, textView = requireView().findViewById(R.id.rules_textview), context = context!!) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://bonus-app.example/about/rules4g")
            if (intent.resolveActivity(context!!.packageManager) != null) {
                activity?.startActivity(intent)
            } else {
                intent.data = Uri.parse("http://bonus-app.example/about/rules4g")
                if (intent.resolveActivity(context!!.packageManager) != null) {
                    activity?.startActivity(intent)
                }
            }
        }

        // The 30 is supplied as the format argument, so the string's placeholder receives that
        // number.
        requireView().findViewById<TextView>(R.id.bonus_date_for).text = String.format(getString(R.string.bonus_is_active_for_30_days), 30)
    }
}
