package com.garvotix.music.core.data.legacy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.garvotix.music.core.data.legacy.db.DB;
import com.garvotix.music.core.data.legacy.entity.Album;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.data.legacy.entity.Track;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The older generation's helpers: word forms by number, cover and track file names, the connection. */
public final class Utils {
    private static final Pattern TRACK_FILE = Pattern.compile("^track_(\\d+)\\.mp3$");

    private Utils() {
    }

    /**
     * The word for [count] in [language]: Russian and Ukrainian by their three forms
     * ([one] 1, 21; [few] 2-4, 22-24; [many] 0, 5-20), other languages [one] for 1 and [many] otherwise;
     * with [withNumber] the number comes first.
     */
    public static String skl(int count, String language, String one, String few, String many, boolean withNumber) {
        String word;
        if ("ru".equals(language) || "uk".equals(language)) {
            int n = Math.abs(count) % 100;
            int n1 = n % 10;
            if (n > 10 && n < 20) word = many;
            else if (n1 == 1) word = one;
            else if (n1 >= 2 && n1 <= 4) word = few;
            else word = many;
        } else {
            word = Math.abs(count) == 1 ? one : many;
        }
        return withNumber ? String.format(Locale.getDefault(), "%d %s", count, word) : word;
    }

    /** The file name of a cover (its last path segment, without a query). */
    public static String getImageFilename(String cover) {
        if (cover == null) return "";
        String name = cover;
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        int slash = name.lastIndexOf('/');
        if (slash >= 0) name = name.substring(slash + 1);
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The id of the track of a downloaded file ("track_ID.mp3"), or -1. */
    public static int getIdByFile(File file) {
        Matcher matcher = TRACK_FILE.matcher(file.getName());
        return matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /** The cover files of everything downloaded: tracks, albums, playlists' tracks and selections. */
    public static Set<String> getAllCoverFileNamesToDownload() {
        DB db = DB.instance();
        Set<String> names = new HashSet<>();
        for (Track track : db.getDownloadsTracks()) addCover(names, track.getCover());
        for (Album album : db.getDownloadsAlbums()) {
            addCover(names, album.cover);
            if (album instanceof AlbumFull) {
                for (String cover : ((AlbumFull) album).getCovers()) addCover(names, cover);
            }
        }
        for (Playlist playlist : db.getDownloadsPlaylists()) {
            List<Track> tracks = db.getTracksFromPlaylist(playlist.id);
            for (Track track : tracks) addCover(names, track.getCover());
        }
        for (Selection selection : db.getDownloadsSelections()) {
            addCover(names, selection.cover);
            for (Track track : selection.tracks) addCover(names, track.getCover());
        }
        return names;
    }

    private static void addCover(Set<String> names, String cover) {
        if (cover != null && !cover.isEmpty()) names.add(getImageFilename(cover));
    }

    /** Whether a network with internet access is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
