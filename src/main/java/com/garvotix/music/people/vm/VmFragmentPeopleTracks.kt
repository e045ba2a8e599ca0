/*
 * Keeps an artist id and a copy of its track list, both set by the screen before play is called.
 * play then starts the player on that list from the tapped track.
 */
package com.garvotix.music.people.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * All the tracks of an artist: playing one plays the artist's list from it.
 */
class VmFragmentPeopleTracks(app: Application) : AndroidViewModel(app), KoinComponent {

    private val playerHelper: PlayerHelper by inject()

    private var peopleId = 0
    private var tracks: ArrayList<Track> = ArrayList()

    fun setPeopleId(id: Int) {
        peopleId = id
    }

    fun setTracks(tracks: List<Track>) {
        this.tracks = ArrayList(tracks)
    }

    fun play(track: Track) {
        // Uses the artist that People.get finds, or else builds one from the id alone.
        val people = People.get(peopleId) ?: People.create(peopleId)
        // A track not in the list gives -1, which is coerced to the first track.
        playerHelper.playPeople(people, tracks, tracks.indexOf(track).coerceAtLeast(0))
    }
}
