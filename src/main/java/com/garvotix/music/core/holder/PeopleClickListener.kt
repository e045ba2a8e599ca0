package com.garvotix.music.core.holder

import android.view.View
import com.garvotix.music.core.data.legacy.entity.People

/**
 * A click on a large artist card opens the artist.
 */
class PeopleClickListener(
    private val people: People,
    private val holder: PeopleLargeHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.navigation.showArtist(people.id)
    }
}
