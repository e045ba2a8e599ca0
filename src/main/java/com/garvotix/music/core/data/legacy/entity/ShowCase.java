package com.garvotix.music.core.data.legacy.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A block of the recommendations' showcase: its title, kind (slug), pages and content. */
public class ShowCase {
    public int id;
    public String title;
    public String slug;
    public int pages;
    public int categoryId;
    public final ArrayList<Track> tracks = new ArrayList<>();
    public final ArrayList<Album> albums = new ArrayList<>();
    public final ArrayList<Selection> selections = new ArrayList<>();
    public final ArrayList<People> peoples = new ArrayList<>();
    /** The ids of the tracks shown for each person. */
    public final Map<Integer, List<Integer>> tracksForPeople = new HashMap<>();
    /** The ids of the genres of each person. */
    public final Map<Integer, List<Integer>> genresForPeoples = new HashMap<>();
}
