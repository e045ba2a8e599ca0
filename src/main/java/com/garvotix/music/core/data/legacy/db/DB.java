/*
 * Keeps the legacy content in process memory, as maps keyed by API id. Most maps keep insertion
 * order, so lists come back in the order items were first stored. Albums and selections carry
 * tracks, people and categories, which are copied into their own maps when stored so that lookups
 * by id find them. Likes are sets of ids per like type, and likeTrack and unlikeTrack also queue
 * Pending records until deleteLikesPending removes the ones the caller has handled. Download and
 * like lists resolve their ids against the content maps and skip items that aren't stored. All
 * data methods are synchronized on the instance; the transaction lock is separate and they don't
 * take it.
 */
package com.garvotix.music.core.data.legacy.db;

import com.garvotix.music.core.data.legacy.entity.Album;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.Category;
import com.garvotix.music.core.data.legacy.entity.Download;
import com.garvotix.music.core.data.legacy.entity.Like;
import com.garvotix.music.core.data.legacy.entity.People;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.data.legacy.entity.Station;
import com.garvotix.music.core.data.legacy.entity.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The older generation's local store of content, likes, downloads and saved orders, kept in memory
 * for the process (the program's own data lives in its Room database). Downloads and like types are
 * those of {@link Download} and {@link Like}: 1 track, 2 album, 3 playlist (likes: selection), 4 selection (likes: people).
 * A transaction ({@link #transactionStart()}/{@link #transactionCommit()}) holds the store for one thread.
 */
public final class DB {
    /**
     * Built eagerly; the private constructor keeps this the only instance.
     */
    private static final DB INSTANCE = new DB();

    public static DB instance() {
        return INSTANCE;
    }

    /**
     * Reentrant, so a thread that calls transactionStart twice must call transactionCommit twice
     * to release it.
     */
    private final ReentrantLock transaction = new ReentrantLock();

    /**
     * Putting an existing id replaces the value but keeps its place in the order.
     */
    private final Map<Integer, Track> tracks = new LinkedHashMap<>();
    private final Map<Integer, AlbumFull> albums = new LinkedHashMap<>();
    private final Map<Integer, Selection> selections = new LinkedHashMap<>();
    private final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    /**
     * Holds only ids, so getTracksByIds resolves them against tracks and skips any it can't find.
     */
    private final Map<Integer, List<Integer>> playlistTracks = new HashMap<>();
    private final Map<Integer, People> peoples = new LinkedHashMap<>();
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    /** Liked ids by like type. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /**
     * Queued in the order made; an add and a later remove of the same track both stay queued.
     */
    private final List<Like.Pending> likesPending = new ArrayList<>();
    /**
     * Post-incremented by likeTrack and unlikeTrack to give each Pending record its own id.
     */
    private int nextPendingId = 1;
    /** Downloads by Download.getName(type, id). */
    private final Map<String, Download> downloads = new LinkedHashMap<>();
    private int nextDownloadId = 1;
    /**
     * Stores copies of the callers' lists, and getOrder hands out copies, so a list held outside
     * can't change a saved order.
     */
    private final Map<String, List<Integer>> orders = new HashMap<>();

    private DB() {
    }

    /**
     * Blocks until no other thread holds the transaction; pair it with transactionCommit on the
     * same thread.
     */
    public void transactionStart() {
        transaction.lock();
    }

    public void transactionCommit() {
        // A commit from a thread that doesn't hold the lock is ignored, where unlock would throw
        // IllegalMonitorStateException.
        if (transaction.isHeldByCurrentThread()) transaction.unlock();
    }

    /**
     * Leaves nextPendingId and nextDownloadId as they are, so ids keep counting up after a clear.
     */
    public synchronized void clear() {
        tracks.clear();
        albums.clear();
        selections.clear();
        playlists.clear();
        playlistTracks.clear();
        peoples.clear();
        stations.clear();
        categories.clear();
        likes.clear();
        likesPending.clear();
        downloads.clear();
        orders.clear();
    }

    // Tracks

    public synchronized void addOrUpdateTracks(Collection<Track> list) {
        // For example, adding tracks 5, 7 and then 5 again keeps the order 5, 7 and holds the
        // newest track 5.
        for (Track track : list) tracks.put(track.getId(), track);
    }

    public synchronized Track getTrackById(int id) {
        return tracks.get(id);
    }

    /**
     * Follows the order of ids, skips unknown ids and repeats duplicates, so the result can be
     * shorter or longer than the distinct ids.
     */
    public synchronized List<Track> getTracksByIds(List<Integer> ids) {
        List<Track> result = new ArrayList<>();
        for (Integer id : ids) {
            Track track = tracks.get(id);
            if (track != null) result.add(track);
        }
        return result;
    }

    public synchronized void setTrackLyricsById(int id, String lyrics) {
        Track track = tracks.get(id);
        // Changes the stored object itself, so lists already returned that hold this track see the
        // new lyrics.
        if (track != null) track.lyrics = lyrics;
    }

    /**
     * Same ordered lookup as getTracksByIds, skipping unknown ids.
     */
    public synchronized List<Station> getStationsByIds(List<Integer> ids) {
        List<Station> result = new ArrayList<>();
        for (Integer id : ids) {
            Station station = stations.get(id);
            if (station != null) result.add(station);
        }
        return result;
    }

    /**
     * People get here through the albums stored by addOrUpdateAlbum.
     */
    public synchronized List<People> getPeoplesByIds(List<Integer> ids) {
        List<People> result = new ArrayList<>();
        for (Integer id : ids) {
            People people = peoples.get(id);
            if (people != null) result.add(people);
        }
        return result;
    }

    /**
     * Categories get here through the selections stored by addOrUpdateSelection.
     */
    public synchronized List<Category> getCategoriesByIds(List<Integer> ids) {
        List<Category> result = new ArrayList<>();
        for (Integer id : ids) {
            Category category = categories.get(id);
            if (category != null) result.add(category);
        }
        return result;
    }

    // Albums and selections

    public synchronized void addOrUpdateAlbum(AlbumFull album) {
        // A null album throws NullPointerException here; its tracks and people are stored after it
        // so that later id lookups find them.
        albums.put(album.id, album);
        addOrUpdateTracks(album.tracks);
        for (People people : album.peoples) peoples.put(people.id, people);
    }

    public synchronized AlbumFull getAlbumFull(int id) {
        return albums.get(id);
    }

    public synchronized void addOrUpdateSelection(Selection selection) {
        // Unlike addOrUpdateAlbum, this returns quietly on null.
        if (selection == null) return;
        selections.put(selection.id, selection);
        addOrUpdateTracks(selection.tracks);
        for (Category category : selection.categories) categories.put(category.id, category);
    }

    // Playlists

    public synchronized void addOrUpdatePlaylist(Playlist playlist) {
        playlists.put(playlist.id, playlist);
    }

    public synchronized void addOrUpdatePlaylists(List<Playlist> list) {
        for (Playlist playlist : list) addOrUpdatePlaylist(playlist);
    }

    public synchronized List<Playlist> getPlaylists() {
        // A new list in first-stored order; the Playlist objects in it are the stored ones.
        return new ArrayList<>(playlists.values());
    }

    public synchronized Playlist getPlaylistsById(int id) {
        return playlists.get(id);
    }

    /** Keeps only the playlists in [actual]. */
    public synchronized void removeNotActualPlaylists(List<Playlist> actual) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Playlist playlist : actual) ids.add(playlist.id);
        // For example, stored playlists 1, 2 and 3 with actual [2] leave only 2.
        Iterator<Integer> iterator = playlists.keySet().iterator();
        while (iterator.hasNext()) {
            Integer id = iterator.next();
            if (!ids.contains(id)) {
                // Removing through the iterator avoids ConcurrentModificationException; the
                // playlist's id list goes too, but its tracks stay in tracks.
                iterator.remove();
                playlistTracks.remove(id);
            }
        }
    }

    public synchronized void setTracksToPlaylist(int playlistId, List<Track> list) {
        // Stores the tracks first so each id resolves later; the old id list is replaced, not
        // merged.
        addOrUpdateTracks(list);
        List<Integer> ids = new ArrayList<>();
        for (Track track : list) ids.add(track.getId());
        playlistTracks.put(playlistId, ids);
        Playlist playlist = playlists.get(playlistId);
        // If the playlist isn't stored yet, the ids are still kept, but no count is set on it.
        if (playlist != null) playlist.tracks = ids.size();
    }

    public synchronized List<Track> getTracksFromPlaylist(int playlistId) {
        List<Integer> ids = playlistTracks.get(playlistId);
        // An unknown playlist gives a new empty list, never null.
        return ids == null ? new ArrayList<>() : getTracksByIds(ids);
    }

    public synchronized List<Track> getPlaylistTracks(int playlistId) {
        return getTracksFromPlaylist(playlistId);
    }

    public synchronized void deleteTracksFromPlaylist(Collection<Integer> trackIds, int playlistId) {
        List<Integer> ids = playlistTracks.get(playlistId);
        if (ids == null) return;
        // removeAll drops every copy of each given id: [4, 9, 4] minus {4} leaves [9], and the
        // count becomes 1.
        ids.removeAll(trackIds);
        Playlist playlist = playlists.get(playlistId);
        if (playlist != null) playlist.tracks = ids.size();
    }

    // Likes

    private Set<Integer> liked(int type) {
        Set<Integer> set = likes.get(type);
        // An unused type gets a stored empty set on first use, so contains simply returns false.
        if (set == null) {
            set = new LinkedHashSet<>();
            likes.put(type, set);
        }
        return set;
    }

    private void setLiked(int type, List<Integer> ids) {
        // Replaces the type's whole set, keeping the first order of ids and dropping repeats, so
        // [3, 3, 8] becomes {3, 8}; pending records are untouched.
        Set<Integer> set = liked(type);
        set.clear();
        set.addAll(ids);
    }

    public synchronized boolean isTrackLiked(int id) {
        return liked(Like.TYPE_TRACK).contains(id);
    }

    public synchronized boolean isAlbumLiked(int id) {
        return liked(Like.TYPE_ALBUM).contains(id);
    }

    public synchronized boolean isPeopleLiked(int id) {
        return liked(Like.TYPE_PEOPLE).contains(id);
    }

    /** Likes the track here and keeps the like to be sent to the server. */
    public synchronized void likeTrack(Track track) {
        // Stores the track so getLikedTracks can resolve it; liking an already liked track still
        // queues another add.
        tracks.put(track.getId(), track);
        liked(Like.TYPE_TRACK).add(track.getId());
        likesPending.add(new Like.Pending(nextPendingId++, Like.TYPE_TRACK, track.getId(), Like.Pending.ACTION_ADD));
    }

    public synchronized void unlikeTrack(int id) {
        // Queues a remove even when the track wasn't liked; the track itself stays in tracks.
        liked(Like.TYPE_TRACK).remove(id);
        likesPending.add(new Like.Pending(nextPendingId++, Like.TYPE_TRACK, id, Like.Pending.ACTION_REMOVE));
    }

    public synchronized List<Track> getLikedTracks() {
        // Copies the set into a list, in the order the ids were first liked or set.
        return getTracksByIds(new ArrayList<>(liked(Like.TYPE_TRACK)));
    }

    public synchronized List<Album> getLikedAlbums() {
        // Each element is the stored AlbumFull, seen as its Album supertype.
        return new ArrayList<Album>(getLikedFullAlbums());
    }

    public synchronized List<AlbumFull> getLikedFullAlbums() {
        List<AlbumFull> result = new ArrayList<>();
        // Liked albums never stored through addOrUpdateAlbum are skipped.
        for (Integer id : liked(Like.TYPE_ALBUM)) {
            AlbumFull album = albums.get(id);
            if (album != null) result.add(album);
        }
        return result;
    }

    public synchronized List<Selection> getLikedSelections() {
        List<Selection> result = new ArrayList<>();
        for (Integer id : liked(Like.TYPE_SELECTION)) {
            Selection selection = selections.get(id);
            if (selection != null) result.add(selection);
        }
        return result;
    }

    public synchronized List<People> getLikedPeoples() {
        return getPeoplesByIds(new ArrayList<>(liked(Like.TYPE_PEOPLE)));
    }

    public synchronized void cloudLikes_setLikedTracks(List<Integer> ids) {
        setLiked(Like.TYPE_TRACK, ids);
    }

    public synchronized void cloudLikes_setLikedAlbums(List<Integer> ids) {
        setLiked(Like.TYPE_ALBUM, ids);
    }

    public synchronized void cloudLikes_setLikedSelections(List<Integer> ids) {
        setLiked(Like.TYPE_SELECTION, ids);
    }

    public synchronized void cloudLikes_setLikedPeoples(List<Integer> ids) {
        setLiked(Like.TYPE_PEOPLE, ids);
    }

    /**
     * Keeps the queue order; each record's id is what deleteLikesPending later takes.
     */
    public synchronized List<Like.Pending> getLikesPending(int type) {
        List<Like.Pending> result = new ArrayList<>();
        for (Like.Pending pending : likesPending) {
            if (pending.type == type) result.add(pending);
        }
        return result;
    }

    public synchronized void deleteLikesPending(Collection<Integer> ids) {
        Iterator<Like.Pending> iterator = likesPending.iterator();
        while (iterator.hasNext()) {
            // Matches Pending.id, not itemId, so only records handed out earlier are removed and
            // unknown ids remove nothing.
            if (ids.contains(iterator.next().id)) iterator.remove();
        }
    }

    // Downloads

    public synchronized Download getDownload(int type, int id) {
        // Uses the same name key as setDownloadFlag, so both address one entry per type and id.
        return downloads.get(Download.Companion.getName(type, id));
    }

    public synchronized boolean hasDownload(int type, int id) {
        return downloads.containsKey(Download.Companion.getName(type, id));
    }

    /** Marks the item to be downloaded, with [flags] (Download.FLAG_COMPLETED once done). */
    public synchronized void setDownloadFlag(int type, int id, int flags) {
        // A new item takes the next download id and keeps it; for an existing one only the flags
        // are replaced.
        String name = Download.Companion.getName(type, id);
        Download download = downloads.get(name);
        if (download == null) {
            downloads.put(name, new Download(nextDownloadId++, type, id, flags));
        } else {
            download.setFlags(flags);
        }
    }

    public synchronized void removeDownload(int type, int id) {
        // Drops only the download entry; the item stays in its content map.
        downloads.remove(Download.Companion.getName(type, id));
    }

    /**
     * Not synchronized itself; every caller is, so the map is read under the monitor, in the order
     * downloads were first added.
     */
    private List<Integer> downloadIds(int type) {
        List<Integer> ids = new ArrayList<>();
        for (Download download : downloads.values()) {
            if (download.getType() == type) ids.add(download.getItemid());
        }
        return ids;
    }

    public synchronized List<Track> getDownloadsTracks() {
        return getTracksByIds(downloadIds(Download.TYPE_TRACK));
    }

    public synchronized List<Album> getDownloadsAlbums() {
        List<Album> result = new ArrayList<>();
        for (Integer id : downloadIds(Download.TYPE_ALBUM)) {
            // Albums marked for download but never stored are skipped.
            AlbumFull album = albums.get(id);
            if (album != null) result.add(album);
        }
        return result;
    }

    public synchronized List<Playlist> getDownloadsPlaylists() {
        List<Playlist> result = new ArrayList<>();
        for (Integer id : downloadIds(Download.TYPE_PLAYLIST)) {
            Playlist playlist = playlists.get(id);
            if (playlist != null) result.add(playlist);
        }
        return result;
    }

    public synchronized List<Selection> getDownloadsSelections() {
        List<Selection> result = new ArrayList<>();
        for (Integer id : downloadIds(Download.TYPE_SELECTION)) {
            Selection selection = selections.get(id);
            if (selection != null) result.add(selection);
        }
        return result;
    }

    // Saved orders (the player's list, the catalog's blocks)

    public synchronized void putOrder(List<Integer> ids, String name) {
        // Storing under a name that is already used replaces its list.
        orders.put(name, new ArrayList<>(ids));
    }

    public synchronized List<Integer> getOrder(String name) {
        List<Integer> ids = orders.get(name);
        // An unknown name gives an empty list, never null.
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    public synchronized int countOrder(String name) {
        List<Integer> ids = orders.get(name);
        return ids == null ? 0 : ids.size();
    }
}
