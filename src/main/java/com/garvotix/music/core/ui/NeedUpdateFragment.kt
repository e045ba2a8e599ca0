/*
 * Shows a screen that requires an app update: back presses finish the hosting activity instead of
 * leaving this screen, and the update button opens the store details page for the app's own
 * package through a market: URI.
 */
package com.garvotix.music.core.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.garvotix.music.R

class NeedUpdateFragment : Fragment() {

    /**
     * Built lazily, on the first button tap, so the package name is read once the fragment is
     * attached to its activity.
     */
    private val intentToUpdate by lazy {
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity?.packageName}"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered as enabled, so back always closes the whole activity rather than popping this
        // fragment.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        })
        return inflater.inflate(R.layout.fragment_need_update, container, false)
    }

    override fun onStart() {
        super.onStart()

        view?.findViewById<Button>(R.id.button_update)?.setOnClickListener {
            try {
                // If no installed app handles market: links, startActivity throws
                // ActivityNotFoundException, and the tap does nothing.
                activity?.startActivity(intentToUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment NeedUpdateFragment.
         */
        fun newInstance() = NeedUpdateFragment().apply {
            arguments = Bundle()
        }
    }
}
