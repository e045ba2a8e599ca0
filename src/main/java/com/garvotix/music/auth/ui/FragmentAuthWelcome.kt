/*
 * Builds the sign-in welcome screen, which sends the continue tap to the `VmAuth` shared with the
 * host activity and fills in a formatted title. It hides the back button when
 * `VmAuth.welcomeIsLast()` says so, and themes the back arrow through `ThemeUtils`. It also builds
 * a description whose subscription-rules phrase is a tappable link that opens the rules page in a
 * viewer and logs an analytics event. One company build flavor also gets a different screen
 * background.
 */
package com.garvotix.music.auth.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.auth.vm.VmAuth
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.ThemeUtils

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentAuthWelcome : Fragment(), KoinComponent {

    private val themeUtils: ThemeUtils by inject()
    /**
     * Scoped to the activity, so the continue tap reaches the same `VmAuth` instance the other
     * sign-in screens use.
     */
    private val vm: VmAuth by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.continue_button).setOnClickListener {
            vm.welcomeContinueClick()
        }
        setDescription()

        // The elvis fallback template is used only when the fragment has no context.
        view.findViewById<TextView>(R.id.auth_title).text =
            String.format(context?.getString(R.string.auth_welcome_template) ?: "Welcome to %s", "tune box")

        // Only the visibility changes: the button still gets its listener and themed icon below.
        if (VmAuth.welcomeIsLast()) {
            view.findViewById<ImageView>(R.id.auth_back_button).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.auth_back_button).setOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<ImageView>(R.id.auth_back_button).setImageResource(
            themeUtils.getDrawable(
                view.context, R.attr.auth_left_arrow
            )
        )
        if (BuildConfig.COMPANY == CompanyName.LIFECELL) {
            view.findViewById<ConstraintLayout>(R.id.welcome_container)
                .setBackgroundResource(R.drawable.splash_screen_fill)
        }
    }

    private fun setDescription() {
        // Without a context, the plain description resource is shown without the clickable link.
        val context = context ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.description_textview).setText(R.string.auth_description)
            return
        }

        // The current locale code is put into the query so the rules page comes back in the app's
        // language.
        val url = "https://api.tunebox.example/?method=staticcontent&format=html&language=" +
                Locale.currentCode + "&slug=oferta_mobile"
        val openOfertaClick = View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
            Analytics.Auth.ofertaDetailsPressed()
        }
        val ofertaString = context.getString(R.string.auth_description_subscription_rules)
        val ofertaSpan = makeLinkSpan(ofertaString, openOfertaClick)
        val valuesString = context.getString(R.string.auth_description)
        // The clickable rules link is put in place of the "%s" placeholder
        val values = valuesString.split("%s")
        requireView().findViewById<TextView>(R.id.description_textview).text = values[0]
        requireView().findViewById<TextView>(R.id.description_textview).append(ofertaSpan)
        requireView().findViewById<TextView>(R.id.description_textview).append(values.get(1))
        // A `ClickableSpan` receives taps only when the `TextView` uses `LinkMovementMethod`.
        makeLinksFocusable(requireView().findViewById<TextView>(R.id.description_textview))
    }

    private fun makeLinkSpan(text: CharSequence, listener: View.OnClickListener): SpannableString {
        val link = SpannableString(text)
        // The span covers the whole text, from 0 to its length, with no flags.
        link.setSpan(
            ClickableString(listener), 0, text.length,
            0
        )
        return link
    }

    private fun makeLinksFocusable(tv: TextView) {
        val m = tv.movementMethod
        // The method is replaced only when the current one is not already a `LinkMovementMethod`
        // and `linksClickable` is true.
        val focusable = m == null || m !is LinkMovementMethod
        if (focusable && tv.linksClickable) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Adapts a plain `View.OnClickListener` to the `ClickableSpan` that span text needs.
     */
    inner class ClickableString(private val mListener: View.OnClickListener) : ClickableSpan() {
        override fun onClick(v: View) = mListener.onClick(v)
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance() = FragmentAuthWelcome().apply { arguments = Bundle() }
    }

}
