package com.garvotix.music.core.data.legacy.entity;

import java.util.ArrayList;
import java.util.List;

/** The user's collection on the server: the ids of its liked tracks, albums, selections and people, and of their playlists. */
public class MyCollection {
    public int playlistTracksId;
    public int playlistAlbumsId;
    public int playlistCollectionsId;
    public int playlistPeoplesId;
    public final List<Integer> tracks = new ArrayList<>();
    public final List<Integer> albums = new ArrayList<>();
    public final List<Integer> selections = new ArrayList<>();
    public final List<Integer> peoples = new ArrayList<>();
}
