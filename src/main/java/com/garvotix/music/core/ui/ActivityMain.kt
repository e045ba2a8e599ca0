/*
 * Shows one fragment at a time in R.id.fragment_container: an album, a selection or the catalogue.
 * Launch intents and local broadcasts both go through showFromIntent. The first screen chosen in
 * onCreate stays off the back stack, and later ones are pushed onto it, so Back returns to the
 * previous screen.
 */
package com.garvotix.music.core.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.album.ui.FragmentAlbum
import com.garvotix.music.catalog.ui.FragmentCatalog
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.selection.ui.FragmentSelection

/**
 * The host activity of the older screens. The splash, auth, payment and the notifications open it;
 * an intent (or a Navigation broadcast) with EXTRA_ALBUM_ID or EXTRA_SELECTION_ID (and EXTRA_TRACK_ID)
 * opens that album or selection, else the catalog is shown.
 */
class ActivityMain : ActivityAppCompatBase() {

    private val bm by lazy { LocalBroadcastManager.getInstance(this) }

    private val showReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showFromIntent(intent, addToBackStack = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_garvotix)

        // On recreation the fragment manager restores the shown fragment by itself, so nothing is
        // added here.
        if (savedInstanceState == null && !showFromIntent(intent, addToBackStack = false)) {
            showFragment(FragmentCatalog(), addToBackStack = false)
        }

        bm.registerReceiver(showReceiver, IntentFilter().apply {
            addAction(Navigation.ACTION_SHOW_ALBUM)
            addAction(Navigation.ACTION_SHOW_SELECTION)
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return the newest intent.
        setIntent(intent)
        showFromIntent(intent, addToBackStack = true)
    }

    override fun onDestroy() {
        // Matches the registration in onCreate, so the broadcast manager keeps no reference to a
        // destroyed activity.
        bm.unregisterReceiver(showReceiver)
        super.onDestroy()
    }

    /** Shows the album or selection that the intent names; false when it names none. */
    private fun showFromIntent(intent: Intent?, addToBackStack: Boolean): Boolean {
        val trackId = intent?.getIntExtra(Navigation.EXTRA_TRACK_ID, 0)?.coerceAtLeast(0) ?: 0
        val albumId = intent?.getIntExtra(Navigation.EXTRA_ALBUM_ID, 0) ?: 0
        val selectionId = intent?.getIntExtra(Navigation.EXTRA_SELECTION_ID, 0) ?: 0
        // An album id wins over a selection id, so albumId 5 with selectionId 9 opens album 5. Ids
        // of 0 or below count as absent, and a negative track id becomes 0.
        val fragment = when {
            albumId > 0 -> FragmentAlbum.newInstance(albumId, trackId)
            selectionId > 0 -> FragmentSelection.newInstance(selectionId, trackId)
            else -> return false
        }
        showFragment(fragment, addToBackStack)
        return true
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Allowing state loss lets a broadcast that arrives after the state was saved still switch
        // screens; the change is lost if the activity is then restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment::class.java.name)
            .apply { if (addToBackStack) addToBackStack(fragment::class.java.name) }
            .commitAllowingStateLoss()
    }
}
