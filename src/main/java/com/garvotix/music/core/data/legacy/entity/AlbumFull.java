/*
 * Holds an album's tracks beside the Album fields and builds the list of covers to show. getCovers
 * puts the album's cover first, then each new non-empty track cover.
 */
package com.garvotix.music.core.data.legacy.entity;

import java.util.ArrayList;
import java.util.List;

/** An album with its tracks. */
public class AlbumFull extends Album {
    public final ArrayList<Track> tracks = new ArrayList<>();

    public AlbumFull(int id, String name, String cover) {
        super(id, name, cover);
    }

    /** The album's cover and its tracks' covers, each once. */
    public List<String> getCovers() {
        List<String> covers = new ArrayList<>();
        if (cover != null && !cover.isEmpty()) covers.add(cover);
        for (Track track : tracks) {
            String trackCover = track.getCover();
            // For example, album cover A and track covers B, A, "" and B give [A, B].
            if (trackCover != null && !trackCover.isEmpty() && !covers.contains(trackCover)) covers.add(trackCover);
        }
        return covers;
    }
}
