/*
 * Shows a person's track list on a screen with a toolbar and a scrolling list. newInstance packs
 * the person id and tracks into the fragment arguments, and onViewCreated reads them back. The
 * tracks go to both the view model and the adapter, and the id goes to the view model. A tap on a
 * row reaches vm.play through the adapter callback. The fragment also watches the player state of
 * a view model shared with the activity, and copies the activity's player view visibility onto its
 * own stub.
 */
package com.garvotix.music.people.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.adapter.TrackLargeAdapter
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.SimpleDividerItemDecoration
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.core.vm.VmActivityMainPlayer
import com.garvotix.music.people.vm.VmFragmentPeopleTracks


import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentPeopleTracks : Fragment() {

    /**
     * vm belongs to this fragment, while vmPlayer is scoped to the activity, so its player state
     * is the same one other screens observe.
     */
    private val vm: VmFragmentPeopleTracks by viewModel()
    private val vmPlayer: VmActivityMainPlayer by activityViewModel()

    private val themeUtils: ThemeUtils by inject()
    private val networkUtils: NetworkUtils by inject()
    private val navigation: Navigation by inject()

    /**
     * The adapter is built with the fragment, before any view exists. Row taps are routed to the
     * view model rather than handled in the adapter.
     */
    private val trackLargeAdapter = TrackLargeAdapter(object : BaseTrackHolder.Callback {
        override fun playTrack(track: Track) {
            vm.play(track)
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<Toolbar>(R.id.toolbar)!!.setTitle(R.string.screen_people_tracks)
        this.view!!.findViewById<Toolbar>(R.id.toolbar)!!.inflateMenu(R.menu.menu_item_settings)

        // The clicked item is ignored, so every menu item opens settings. The lambda returns
        // false.
        this.view!!.findViewById<Toolbar>(R.id.toolbar)!!
            .setOnMenuItemClickListener { _ ->
                navigation.showSettings()
                false
            }

        // The navigation icon is tinted with the theme's toolbar_text colour. This is skipped when
        // there is no context or no icon.
        context?.let {
            this.view!!.findViewById<Toolbar>(R.id.toolbar)!!.navigationIcon?.setColorFilter(
                themeUtils.getColor(
                    it,
                    R.attr.toolbar_text
                ),
                PorterDuff.Mode.SRC_IN
            )
        }
        this.view!!.findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { _ ->
            fragmentManager?.popBackStack()
        }

        this.view!!.findViewById<RecyclerView>(R.id.recycler)!!.layoutManager = LinearLayoutManager(activity)
        context?.let {
            this.view!!.findViewById<RecyclerView>(R.id.recycler)!!.addItemDecoration(SimpleDividerItemDecoration(it))
        }
        this.view!!.findViewById<RecyclerView>(R.id.recycler)!!.adapter = trackLargeAdapter

        // Each scroll passes its vertical delta dy to networkUtils.
        this.view!!.findViewById<RecyclerView>(R.id.recycler)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                networkUtils.showInternetModeMessage(dy)
            }
        })

        // The same list feeds both the view model and the adapter. If the argument is absent,
        // neither is touched.
        arguments?.getParcelableArrayList<Track>(KEY_PEOPLE_TRACKS)?.let {
            vm.setTracks(it)
            trackLargeAdapter.setItems(it)
        }

        // getInt falls back to 0 when the key is missing. The call is skipped only when arguments
        // itself is null.
        arguments?.getInt(KEY_PEOPLE_ID, 0)?.let {
            vm.setPeopleId(it)
        }

        // The emitted state is ignored. On each change the stub takes the player view's
        // visibility, or GONE when the activity or the view is missing.
        vmPlayer.playerController.playerState
            .observe(viewLifecycleOwner, Observer<PlayerState> { _ ->
                this.view!!.findViewById<View>(R.id.player_stub)!!.visibility =
                    activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE
            })
        // This is also applied once here, when the view is created.
        this.view!!.findViewById<View>(R.id.player_stub)!!.visibility =
            activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility ?: View.GONE

        this.view!!.findViewById<RecyclerView>(R.id.recycler)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                networkUtils.showInternetModeMessage(dy)
            }
        })
    }


    companion object {

        /**
         * These keys are shared by newInstance and onViewCreated, so the two must stay in step.
         */
        private const val KEY_PEOPLE_TRACKS = "KEY_PEOPLE_TRACKS"
        private const val KEY_PEOPLE_ID = "KEY_PEOPLE_ID"

        fun newInstance(peopleId: Int, trackList: List<Track>): FragmentPeopleTracks {
            val bundle = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            bundle.putParcelableArrayList(KEY_PEOPLE_TRACKS, ArrayList(trackList))
            bundle.putInt(KEY_PEOPLE_ID, peopleId)

            val fragment = FragmentPeopleTracks()
            fragment.arguments = bundle

            return fragment

        }
    }
}
