/*
 * Shows a connection-error view that follows the internet mode from a view model shared with the
 * activity. When the mode becomes CONNECTED, it starts a data update and replaces itself with the
 * screen that matches the bottom navigation's selected item. The retry button only redraws the
 * error view with the latest known mode.
 */
package com.garvotix.music.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.garvotix.music.R
import com.garvotix.music.catalog.ui.FragmentCatalog
import com.garvotix.music.core.data.DataUpdaterService
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.mymusic.ui.FragmentMyMusic
import com.garvotix.music.recommendations.ui.FragmentRecommendations
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FragmentNoInternet : Fragment() {

    private val vmNoInternet by activityViewModel<VmNoInternet>()

    companion object {
        fun newInstance(): FragmentNoInternet {
            val args = Bundle()
            val fragmentNoInternetInternet = FragmentNoInternet()
            fragmentNoInternetInternet.arguments = args
            return fragmentNoInternetInternet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_internet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vmNoInternet.getInternetMode().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ViewLoadError>(R.id.no_internet).refresh(it)
            // Any mode other than CONNECTED only updates the error view.
            if (it == VmNoInternet.ConnectionMode.CONNECTED) {
                DataUpdaterService.startUpdate(requireContext())
                // Read from the activity's bottom navigation; it is null when the activity or the
                // navigation view is gone.
                val currentMenuId =
                        activity
                                ?.findViewById<BottomNavigationView>(kz.meltetra.music.R.id.navigation)
                                ?.selectedItemId
                // Resolved lazily from Koin, so it is looked up only if the search branch runs.
                val navigation: Navigation by inject()
                activity
                        ?.supportFragmentManager
                        ?.apply {
                            // A missing or unmatched selected item leaves this fragment in place
                            // even though the connection is back.
                            when (currentMenuId){
                                R.id.nav_catalog -> beginTransaction().replace(R.id.fragment_container, FragmentCatalog.newInstance()).commit()
                                R.id.nav_my_music -> beginTransaction().replace(R.id.fragment_container, FragmentMyMusic.newInstance()).commit()
                                R.id.nav_recommendations -> beginTransaction().replace(R.id.fragment_container, FragmentRecommendations.newInstance()).commit()
                                R.id.nav_search -> navigation.navigateToScreen(com.garvotix.music.core.model.Screen.SEARCH)
                            }
                        }
            }
        })

        requireView().findViewById<ViewLoadError>(R.id.no_internet).setRetryClickListener {
            // The !! throws if the view model has not yet published a mode.
            requireView().findViewById<ViewLoadError>(R.id.no_internet).refresh(vmNoInternet.getInternetMode().value!!)
        }
    }
}
