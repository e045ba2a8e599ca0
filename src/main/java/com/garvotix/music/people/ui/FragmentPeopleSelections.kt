/*
 * Shows a list of selections handed to it through its arguments, with a toolbar for settings and
 * back navigation. newInstance stores the list under "selections", and onViewCreated reads it back
 * under that same key. The whole list is wrapped as a single item for one PeopleSelectionsAdapter
 * inside a MultiAdapter. A bottom stub copies the visibility of the activity's player view, and
 * each scroll event hands its vertical offset to networkUtils.
 */
package com.garvotix.music.people.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.ui.ViewPlayer
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.people.adapter.PeopleSelectionsAdapter
import org.koin.android.ext.android.inject

class FragmentPeopleSelections : Fragment() {

    private val themeUtils: ThemeUtils by inject()
    private val networkUtils: NetworkUtils by inject()
    private val navigation: Navigation by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_recycler, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.screen_people_selections)
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_item_settings)
        // Returning false means the click is not reported as consumed after opening settings.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { navigation.showSettings();false }

        // Tinting needs a Context for the theme lookup, so it is skipped when the fragment is
        // detached.
        context?.let {
            val iconHead = requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon
            iconHead?.setColorFilter(themeUtils.getColor(it, R.attr.toolbar_text), PorterDuff.Mode.SRC_IN)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentManager?.popBackStack() }

        val adapter = MultiAdapter(1)
        adapter.addAdapter(PeopleSelectionsAdapter())

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        // If the argument is missing, setItems is never called and the list stays empty.
        arguments?.getParcelableArrayList<Selection>("selections")?.let {
            val items = listOf(PeopleSelectionsAdapter.SelectionsList(it))
            adapter.setItems(items)
        }

        // Keeps the stub the same visibility as the player view, and hides it when the activity
        // has no such view.
        requireView().findViewById<LinearLayout>(R.id.player_stub).visibility = activity?.findViewById<ViewPlayer>(kz.meltetra.music.R.id.player_view)?.visibility
                ?: View.GONE

        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with dy 0 after layout changes, so this can
                // run without a user scroll.
                networkUtils.showInternetModeMessage(dy)
            }
        })
    }

    companion object {

        /**
         * The list is copied into an ArrayList because putParcelableArrayList only accepts
         * ArrayList.
         */
        fun newInstance(trackList: List<Selection>): FragmentPeopleSelections {
            val args = Bundle()
            val selections = FragmentPeopleSelections()

            args.putParcelableArrayList("selections", ArrayList(trackList))

            selections.arguments = args
            return selections
        }

    }

}
