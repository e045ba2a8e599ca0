/*
 * Opens a subscription picker when the profile control is clicked. It copies the view model's
 * available subscriptions into a new list, or an empty one if there are none, and shows the picker
 * in the fragment container on the back stack.
 */
package com.garvotix.music.profile.ui

import android.view.View

import com.garvotix.music.R

import java.util.ArrayList

internal class FragmentUserProfileOnViewCreatedClosure(val profile: FragmentUserProfile) : View.OnClickListener {

    override fun onClick(view: View?) {
        val availableSubscriptions = profile.vm.availableSubscriptions()
        val subs = availableSubscriptions?.let { ArrayList(it) } ?: ArrayList()
        val frag = FragmentChangeSubscription.newInstance(subs)
        // Saves the chosen subscription, then pops the transaction added below so the profile
        // screen comes back.
        frag.subscriptionSelected = {
            profile.vm.selectSubscription(it)
            profile.activity?.supportFragmentManager?.popBackStack()
        }
        // Every step uses a safe call, so nothing is shown if the fragment has no activity.
        profile.activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.fragment_container, frag, frag.javaClass.name)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }
}
