package com.garvotix.music.core.holder

import android.content.Intent
import android.view.View
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.util.Navigation

/**
 * The menu button of a large artist card asks for the artist's menu.
 */
class PeopleMenuClickListener(
    private val people: People,
    private val holder: PeopleLargeHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.navigation.localBroadcastManager.sendBroadcast(
            Intent(Navigation.ACTION_SHOW_ARTIST_MENU).putExtra(Navigation.EXTRA_ARTIST_ID, people.id)
        )
    }
}
