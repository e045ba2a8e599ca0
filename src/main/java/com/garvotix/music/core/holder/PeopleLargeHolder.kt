/*
 * Binds one person row, showing the cover image, the name and an album and track summary, and
 * attaches click handlers to the row and its menu button. updateData reads the person through
 * getPeople() and does nothing when it is null. The cover size comes from the constructor, and
 * prefs supply the offline flag and the language used for the counts.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class PeopleLargeHolder(
    private val parent: ViewGroup,
    private val coverWidth: Int,
    private val coverHeight: Int
) :
    BasePeopleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_people_large, parent, false)),
    KoinComponent {

    private val coverImageView: ImageView = itemView.findViewById(R.id.cover_imageview)
    private val artistTextView: TextView = itemView.findViewById(R.id.artist)
    private val libraryTextView: TextView = itemView.findViewById(R.id.library_size)
    private val menuButton: ImageView = itemView.findViewById(R.id.menu_button)

    /**
     * Koin's inject is lazy, so prefs is resolved on first access, normally the first updateData
     * call.
     */
    private val prefs: Prefs by inject()
    val navigation: Navigation by inject()

    override fun updateData() {
        getPeople()?.let { people ->
            ImageManager.setImage(
                    people.cover,
                    coverImageView, coverWidth, coverHeight, ResizeType.resize,
                    R.drawable.artist_cover_85, false, true, prefs.isOffline
            )

            artistTextView.text = people.name

            val t1 = parent.context.getString(R.string.tracks_1)
            val t2 = parent.context.getString(R.string.tracks_2)
            val t5 = parent.context.getString(R.string.tracks_0)

            val a1 = parent.context.getString(R.string.album_1)
            val a2 = parent.context.getString(R.string.album_2)
            val a5 = parent.context.getString(R.string.album_0)

            // Each count is formatted by Utils.skl with the current language and three string
            // variants (the _1, _2 and _0 resources), and the results are joined with a comma,
            // albums first.
            val albumCount = Utils.skl(people.albumsCount, prefs.language, a1, a2, a5, true)
            val trackCount = Utils.skl(people.trackCount, prefs.language, t1, t2, t5, true)

            libraryTextView.text = "$albumCount, $trackCount"

            // Listeners are set again on every bind, so a recycled view does not keep handlers
            // bound to the previous person.
            val clickListener = PeopleClickListener(people, this)
            itemView.setOnClickListener(clickListener)

            if (getPeople() != null) {
                val menuClickListener = PeopleMenuClickListener(people, this)
                menuButton.setOnClickListener(menuClickListener)
            }
        }
    }

    /**
     * GONE takes the button out of layout rather than only hiding it, but updateData still
     * attaches a listener to it.
     */
    fun hideMenuButton() {
        menuButton.visibility = View.GONE
    }
}
