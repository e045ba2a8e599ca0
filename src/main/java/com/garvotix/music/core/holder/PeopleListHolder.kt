/*
 * Row that shows a titled vertical list of people. It hosts a nested RecyclerView whose layout
 * manager and divider decoration are set once at construction, and each setItems call installs a
 * fresh PeopleLargeAdapter filled with the given people. The ShowCase overload forwards its
 * peoples and title, and passes nulls for both when the showcase is null.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.PeopleLargeAdapter
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.util.ThemeUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeopleListHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.people_list, parent, false)),
    KoinComponent {

    private val themeUtils: ThemeUtils by inject()
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val title: TextView = itemView.findViewById(R.id.title)

    /**
     * This runs once per holder. Adding the decoration in setItems instead would stack another
     * divider on every bind.
     */
    init {
        val context = itemView.context

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(getListDivider())
    }

    fun setItems(showCase: ShowCase?) {
        setItems(showCase?.peoples, showCase?.title)
    }

    fun setItems(artists: Collection<People>?, name: String?) {
        // A new adapter is created per call, so nothing carries over from the previous bind, and a
        // null collection leaves the list empty.
        val adapter = PeopleLargeAdapter()
        recyclerView.adapter = adapter
        adapter.items.clear()
        if (artists != null) {
            adapter.items.addAll(artists)
        }
        adapter.notifyDataSetChanged()

        // A null name hides the title with GONE, while an empty string still shows an empty title.
        if (name != null) {
            title.text = name
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }
    }

    /**
     * The theme attribute list_divider is resolved to a drawable id. If ContextCompat returns
     * null, the decoration keeps its default divider.
     */
    private fun getListDivider(): RecyclerView.ItemDecoration {
        val decoration = DividerItemDecoration(itemView.context, LinearLayoutManager.VERTICAL)
        val dividerDrawable = themeUtils.getDrawable(itemView.context, R.attr.list_divider)
        val drawable = ContextCompat.getDrawable(itemView.context, dividerDrawable)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        return decoration
    }
}
