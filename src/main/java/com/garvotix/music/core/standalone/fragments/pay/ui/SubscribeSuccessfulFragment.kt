/*
 * Shows the screen confirming a successful subscription. When the view is created, it tints the
 * loading animation's background layer with the theme color and wires the button that opens the
 * main activity and closes this one. It also picks which logo views to show from the build's
 * company setting, then logs a success event to analytics. Every view is reached through the
 * binding, so this setup has to stay in onViewCreated or later.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.databinding.StandaloneSubscriberSuccessfulFragmentBinding
import org.koin.android.ext.android.inject

class SubscribeSuccessfulFragment :
    BindingFragment<StandaloneSubscriberSuccessfulFragmentBinding>(StandaloneSubscriberSuccessfulFragmentBinding::inflate) {

    private val preferences: Prefs by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpLottieBackgroundColor()
        setUpButtons()
        // Logo visibility is fixed at build time: the develop build shows both the image and the
        // text, two other builds show only the image, and any other company hides both.
        when (BuildConfig.COMPANY) {
            CompanyName.DEVELOP -> {
                binding.icImageLogo.visibility = View.VISIBLE
                binding.icTextLogo.visibility = View.VISIBLE
            }
            CompanyName.MOBIUZ -> {
                binding.icImageLogo.visibility = View.VISIBLE
                binding.icTextLogo.visibility = View.GONE
            }
            CompanyName.BEELINE -> {
                //Hack for delete image tint
                binding.icImageLogo.imageTintList = null
                binding.icImageLogo.visibility = View.VISIBLE
                binding.icTextLogo.visibility = View.GONE
            }
            else -> {
                binding.icImageLogo.visibility = View.GONE
                binding.icTextLogo.visibility = View.GONE
            }
        }

        // This runs on every view creation, so if the view is recreated the success event is
        // logged again.
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.PAY_FLOW_SUBSCRIPTION_SUCCESS)
    }

    private fun setUpButtons() {
        binding.buttonListenMusic.setOnClickListener {
            // The main activity starts first and the host activity then finishes, so pressing back
            // does not return to this confirmation screen.
            startActivity(Intent(activity, ActivityMain::class.java))
            activity?.finish()
        }
    }

    /**
     * Tints the "Background" layer of the preloader animation
     * with the theme's primary background color using [LottieValueCallback]
     */
    private fun setUpLottieBackgroundColor() {
        val colorBg = requireContext().getAttrColor(R.attr.standalone_color_bg_primary)
        val colorFilter = SimpleColorFilter(colorBg)
        // This matches the layer named Background and, through the ** wildcard, everything nested
        // under it.
        val keyPath = KeyPath("Background", "**")
        val callback = LottieValueCallback<android.graphics.ColorFilter>(colorFilter)
        binding.preloader.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    }

    companion object {
        /**
         * It takes no arguments, so the screen needs no state handed to it.
         */
        fun getInstance(): SubscribeSuccessfulFragment {
            return SubscribeSuccessfulFragment()
        }
    }
}
