/*
 * Runs a two-step picker where the user chooses genres and then artists. The view model holds all
 * lists, selections and progress, and this activity only draws them. currentScreen picks the step.
 * Each step rebinds the shared toolbar, action button and recycler view to its own adapter and
 * observers. Any result other than STARTED closes the activity. State shows or hides the progress
 * bar.
 */
package com.garvotix.music.recommendations.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.ActivityAppCompatBase
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.recommendations.adapter.ArtistAdapter
import com.garvotix.music.recommendations.adapter.GenreAdapter
import com.garvotix.music.recommendations.vm.VmActivitySelectGenres
import com.google.firebase.analytics.FirebaseAnalytics

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class ActivitySelectGenres : ActivityAppCompatBase() {
    private val vm: VmActivitySelectGenres by viewModel()
    private val prefs: Prefs by inject()
    private val context: Context by inject()
    private val internetModeUtils: InternetModeUtils by inject()

    /**
     * STARTED is the only value the result observer ignores. Every other value finishes the
     * activity.
     */
    enum class Result {
        STARTED, SUCCESS, CANNOT_GET_PREFERENCES, CANNOT_GET_PEOPLE_BY_GENRES, CANNOT_SEND_PREFERENCES, BACK_PRESSED
    }

    companion object {
        private const val FRAGMENT_SELECT_ARTISTS_NAME = "SelectArtists"
        private const val FRAGMENT_SELECT_GENRES_NAME = "SelectGenres"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so the inflated layout uses it. Any theme value
        // other than "light", including null, gives the dark theme.
        setTheme(when(prefs.theme) {
            "light" -> R.style.AppTheme_Light
            else -> R.style.AppTheme_Dark
        })
        setContentView(R.layout.activity_select_genres)

        vm.currentScreen.observe(this, Observer { screen ->
            screen?.let {
                when(it) {
                    VmActivitySelectGenres.Screen.SELECT_GENRES -> showSelectGenresFragment()
                    VmActivitySelectGenres.Screen.SELECT_ARTISTS -> showSelectArtistsFragment()
                    else -> Unit
                }
            }
        })

        // The handler reads vm.result.value instead of the emitted argument. SUCCESS starts a
        // recommendation refresh. Any failure shows an error toast only when
        // showInternetModeToastIfNeed returns false. Both branches then finish the activity.
        vm.result.observe(this, Observer {
            val result = vm.result.value
            if (result != null && result != Result.STARTED) {
                if (result == Result.SUCCESS) {
                    vm.launchRecommendationRefresh()
                } else if (!internetModeUtils.showInternetModeToastIfNeed()) {
                    Toast.makeText(this, "Error: ${result.name}", Toast.LENGTH_SHORT).show()
                }
                finish()
            }
        })

        vm.state.observe(this, Observer {
            // The preloader shows during the three busy states. Any other state, including null,
            // hides it.
            findViewById<ProgressBar>(R.id.preloader).visibility = when(vm.state.value) {
                VmActivitySelectGenres.State.PREPARING_GENRES,
                VmActivitySelectGenres.State.PREPARING_ARTISTS,
                VmActivitySelectGenres.State.COMPLETING -> View.VISIBLE
                else -> View.GONE
            }
        })

        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_left_arrow_light)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The refresh is launched before the activity closes, so leaving with back also refreshes, as
     * SUCCESS does.
     */
    override fun onBackPressed() {
        vm.launchRecommendationRefresh()
        super.onBackPressed()
    }

    /**
     * This runs each time currentScreen becomes SELECT_ARTISTS. It replaces the button action,
     * title, layout manager and adapter left by the genre step. It also adds new observers tied to
     * this activity's lifecycle.
     */
    private fun showSelectArtistsFragment() {
        findViewById<TextView>(R.id.select_button_text).setText(R.string.button_done)
        findViewById<RelativeLayout>(R.id.select_button).setOnClickListener {
            vm.acceptSelectedArtists()
        }

        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.toolbar_title_artists)
        // The second argument to switchSelection is true for artists here and false for genres
        // below.
        val adapter = ArtistAdapter { selectedItemIndex ->
            vm.switchSelection(selectedItemIndex, true)
        }

        // Three columns; ArtistSpanSizeLookup decides how many columns each adapter position
        // spans.
        GridLayoutManager(this, 3).apply {
            spanSizeLookup = ArtistSpanSizeLookup(adapter)
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = this
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Artist views are not recycled
        findViewById<RecyclerView>(R.id.recycler_view).recycledViewPool.setMaxRecycledViews(0, 0)
        // Every change replaces the whole list and redraws all rows. A null list becomes an empty
        // one.
        vm.artists.observe(this, Observer {
            adapter.setItems(vm.artists.value ?: ArrayList())
            adapter.notifyDataSetChanged()
        })
        // The observer passes the selected positions to the adapter, and a null selection clears
        // it.
        vm.selectedArtists.observe(this, Observer<ArrayList<Int>> {
            adapter.setItemsSelected(vm.selectedArtists.value ?: ArrayList())
            adapter.notifyDataSetChanged()
        })
        FirebaseAnalytics.getInstance(context).setCurrentScreen(this, FRAGMENT_SELECT_ARTISTS_NAME, FRAGMENT_SELECT_ARTISTS_NAME)
    }

    /**
     * This runs when currentScreen becomes SELECT_GENRES. The button here sends the chosen genres
     * instead of finishing.
     */
    private fun showSelectGenresFragment() {
        findViewById<TextView>(R.id.select_button_text).setText(R.string.recommendations_genres_button_select_artists)
        findViewById<RelativeLayout>(R.id.select_button).setOnClickListener {
            vm.sendSelectedGenres()
        }

        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.toolbar_title_genres)
        val adapter = GenreAdapter { selectedItemIndex ->
            vm.switchSelection(selectedItemIndex, false)
        }

        GridLayoutManager(this, 3).apply {
            spanSizeLookup = GenreSpanSizeLookup(adapter)
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager = this
        }
        // The adapter gets the current genres before it is attached, so a list that is already
        // loaded shows at once. The observer below also delivers that value when it is added.
        adapter.setItems(vm.genres.value ?: ArrayList())
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        vm.genres.observe(this, Observer {
            adapter.setItems(vm.genres.value ?: ArrayList())
            adapter.notifyDataSetChanged()
        })

        vm.selectedGenres.observe(this, Observer<ArrayList<Int>> {
            adapter.setItemsSelected(vm.selectedGenres.value ?: ArrayList())
            adapter.notifyDataSetChanged()
        })

        // The step is logged with the same constant as both screen name and class override, so
        // analytics records it under a fixed name.
        FirebaseAnalytics.getInstance(context).setCurrentScreen(this, FRAGMENT_SELECT_GENRES_NAME, FRAGMENT_SELECT_GENRES_NAME)
    }
}
