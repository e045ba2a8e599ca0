/*
 * Binds one selection into a large list row: the layout is inflated for the parent and its three
 * views are looked up once at construction, then `updateData` fills them from the `selection`
 * provided by `BaseSelectionHolder`. `Prefs` and `Navigation` come from Koin. Prefs supply the
 * offline flag and the title language. Navigation receives the clicks on the row and on its menu
 * button.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.facebook.drawee.view.SimpleDraweeView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * `coverWidth` and `coverHeight` are passed unchanged to `ImageManager` on every bind, so all rows
 * made with the same values request covers of the same size.
 */
class SelectionLargeHolder(parent: ViewGroup,
                           private val coverWidth: Int,
                           private val coverHeight: Int) :
    BaseSelectionHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_selection_large, parent, false)), KoinComponent {

    private val prefs: Prefs by inject()
    private val navigation: Navigation by inject()

    private val coverImageView: SimpleDraweeView
    private val titleTextView: TextView
    private val menuButton: View

    init {
        coverImageView = itemView.findViewById(R.id.selection_cover_imageview)
        titleTextView = itemView.findViewById(R.id.selection_title)
        menuButton = itemView.findViewById(R.id.menu_button)
    }

    override fun updateData() {
        // When `selection` is null nothing is touched, so the views and click listeners keep
        // whatever the previous bind set.
        selection?.let {
            ImageManager.setImage(
                it.coverUrl,
                coverImageView,
                coverWidth,
                coverHeight,
                ResizeType.resize,
                R.drawable.stub_selection_cover,
                isOffline = prefs.isOffline
            )
            // The name map is keyed by the current language; a missing entry shows an empty title
            // rather than null.
            titleTextView.text = it.name[prefs.language] ?: ""
            // The listeners capture this bind's selection, so each rebind replaces them and clicks
            // always act on the most recent item.
            itemView.setOnClickListener { _ ->
                navigation.showSelection(it.id)
            }
            menuButton.setOnClickListener { _ ->
                navigation.showSelectionMenu(it)
            }
        }
    }
}
