package com.garvotix.music.core.data.legacy.api;

import android.net.Uri;

import com.garvotix.music.core.data.FlavorConstants;
import com.garvotix.music.core.data.legacy.EncodingUtils;
import com.garvotix.music.core.data.legacy.Prefs;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.MyCollection;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.ResizeType;
import com.garvotix.music.core.data.legacy.entity.ShowCase;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.data.legacy.entity.SubPrice;
import com.garvotix.music.core.data.legacy.entity.SubStatus;
import com.garvotix.music.core.data.legacy.entity.Track;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The older API: each call is a request to {@link #HOST} with its "method" and parameters (see
 * {@link APIRequest}), answered with a JSON object whose "result" holds the data and "error" the API's error.
 */
public final class API {
    static final String HOST = FlavorConstants.apiUrl + "legacy";
    private static final String IMAGE_HOST = FlavorConstants.apiUrl + "image";

    private API() {
    }

    /** A value of an answer. */
    public static class Result<T> {
        private final T value;

        Result(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    private static APIRequest request(String method, String... params) {
        APIRequest request = new APIRequest(HOST);
        request.addGETParameter(new NameValuePair("method", method));
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addGETParameter(new NameValuePair(params[i], params[i + 1]));
        }
        Prefs prefs = KoinJavaComponent.get(Prefs.class);
        request.addHeader(new NameValuePair("Authorization", prefs.getJwtTokenAuth()));
        return request;
    }

    private static JsonElement call(APIRequest request) throws NetworkUnavaliableException, ApiErrorException {
        try {
            int code = request.execute();
            if (code < 200 || code >= 300) {
                throw new NetworkUnavaliableException(code, "HTTP " + code);
            }
            return request.getResponse().getResult();
        } finally {
            request.closeConnection();
        }
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static int integer(JsonObject o, String name) {
        return ApiUtils.optInt(o, name, 0);
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static Track track(JsonObject o) {
        Track track = new Track(integer(o, "id"), String.valueOf(string(o, "name")), integer(o, "duration"));
        track.setAlbumId(integer(o, "albumId"));
        track.setCover_int(string(o, "cover"));
        track.peopleIds = string(o, "peopleIds");
        track.hasLyrics = ApiUtils.optInt(o, "hasLyrics", 0) == 1;
        return track;
    }

    private static ArrayList<Track> tracks(JsonElement e) {
        ArrayList<Track> tracks = new ArrayList<>();
        for (JsonElement item : array(e)) {
            if (item.isJsonObject()) tracks.add(track(item.getAsJsonObject()));
        }
        return tracks;
    }

    private static List<Integer> ids(JsonElement e) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : array(e)) {
            if (item.isJsonPrimitive()) ids.add(item.getAsInt());
        }
        return ids;
    }

    private static String join(Collection<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            if (builder.length() > 0) builder.append(',');
            builder.append(id);
        }
        return builder.toString();
    }

    /** The address of [cover] from the image resizer at the given size; a full URL is given back as it is. */
    public static String getImageUrlCommon(String cover, int width, int height, ResizeType type) {
        if (cover == null) return null;
        if (cover.startsWith("http")) return cover;
        String path = type.name() + "/" + width + "x" + height + "/" + cover;
        return Uri.parse(IMAGE_HOST).buildUpon()
                .appendEncodedPath(path)
                .appendQueryParameter("key", EncodingUtils.INSTANCE.imageResizerKey(path))
                .build().toString();
    }

    /** The stream address of the track, in the default quality. */
    public static String getTrackURL(int trackId) throws ApiErrorException, NetworkUnavaliableException {
        return getTrackURL(trackId, 1);
    }

    public static String getTrackURL(int trackId, int quality) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("track.getUrl", "id", String.valueOf(trackId), "quality", String.valueOf(quality)));
        if (result.isJsonPrimitive()) return result.getAsString();
        return result.isJsonObject() ? string(result.getAsJsonObject(), "url") : null;
    }

    /** The text of the track's lyrics, or null when it has none. */
    public static String getLyrics(int trackId) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("track.getLyrics", "id", String.valueOf(trackId)));
        return result.isJsonObject() ? string(result.getAsJsonObject(), "text") : null;
    }

    public static Result<AlbumFull> getAlbumFull(int albumId) throws ApiErrorException, NetworkUnavaliableException {
        JsonObject o = call(request("album.get", "id", String.valueOf(albumId))).getAsJsonObject();
        AlbumFull album = new AlbumFull(integer(o, "id"), string(o, "name"), string(o, "cover"));
        album.dir = string(o, "dir");
        album.extraCover = string(o, "extraCover");
        album.tracks.addAll(tracks(o.get("tracks")));
        List<Integer> trackIds = new ArrayList<>();
        for (Track track : album.tracks) trackIds.add(track.getId());
        album.trackIds = trackIds;
        return new Result<>(album);
    }

    public static Selection getSelectionDetails(int selectionId) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("selection.get", "id", String.valueOf(selectionId)));
        if (!result.isJsonObject()) return null;
        JsonObject o = result.getAsJsonObject();
        Selection selection = new Selection();
        selection.id = integer(o, "id");
        selection.title = string(o, "title");
        selection.subtitle = string(o, "subtitle");
        selection.cover = string(o, "cover");
        selection.extraCover = string(o, "extraCover");
        selection.extraLargeCover = string(o, "extraLargeCover");
        selection.sysName = string(o, "sysName");
        selection.dir = string(o, "dir");
        selection.slug = string(o, "slug");
        selection.tracks.addAll(tracks(o.get("tracks")));
        selection.tracksCount = selection.tracks.size();
        return selection;
    }

    public static ArrayList<Track> getTrackList(int playlistId) throws ApiErrorException, NetworkUnavaliableException {
        return tracks(call(request("playlist.getTracks", "id", String.valueOf(playlistId))));
    }

    public static ArrayList<Playlist> getPlaylists() throws ApiErrorException, NetworkUnavaliableException {
        ArrayList<Playlist> playlists = new ArrayList<>();
        for (JsonElement item : array(call(request("playlist.list")))) {
            if (!item.isJsonObject()) continue;
            JsonObject o = item.getAsJsonObject();
            Playlist playlist = new Playlist(integer(o, "id"), string(o, "title"));
            playlist.tracks = integer(o, "tracks");
            playlist.duration = integer(o, "duration");
            playlists.add(playlist);
        }
        return playlists;
    }

    public static void deletePlaylist(int playlistId) throws ApiErrorException, NetworkUnavaliableException {
        call(request("playlist.delete", "id", String.valueOf(playlistId)));
    }

    public static void renamePlaylist(int playlistId, String title) throws ApiErrorException, NetworkUnavaliableException {
        call(request("playlist.rename", "id", String.valueOf(playlistId), "title", title));
    }

    /** The showcase blocks of [slug] at [page] (from 1), with their tracks. */
    public static ArrayList<ShowCase> getShowCases(String slug, int page) throws ApiErrorException, NetworkUnavaliableException {
        ArrayList<ShowCase> showCases = new ArrayList<>();
        for (JsonElement item : array(call(request("showcase.get", "slug", slug, "page", String.valueOf(page))))) {
            if (!item.isJsonObject()) continue;
            JsonObject o = item.getAsJsonObject();
            ShowCase showCase = new ShowCase();
            showCase.id = integer(o, "id");
            showCase.title = string(o, "title");
            showCase.slug = string(o, "slug");
            showCase.pages = integer(o, "pages");
            showCase.tracks.addAll(tracks(o.get("tracks")));
            showCases.add(showCase);
        }
        return showCases;
    }

    public static MyCollection getMyCollection() throws ApiErrorException, NetworkUnavaliableException {
        JsonObject o = call(request("collection.get")).getAsJsonObject();
        MyCollection collection = new MyCollection();
        collection.playlistTracksId = integer(o, "playlistTracksId");
        collection.playlistAlbumsId = integer(o, "playlistAlbumsId");
        collection.playlistCollectionsId = integer(o, "playlistCollectionsId");
        collection.playlistPeoplesId = integer(o, "playlistPeoplesId");
        collection.tracks.addAll(ids(o.get("tracks")));
        collection.albums.addAll(ids(o.get("albums")));
        collection.selections.addAll(ids(o.get("selections")));
        collection.peoples.addAll(ids(o.get("peoples")));
        return collection;
    }

    /** Likes the items of [endPoint] ("tracks", "albums", "collection", "people"). */
    public static void like(String endPoint, Collection<Integer> ids) throws ApiErrorException, NetworkUnavaliableException {
        call(request("like." + endPoint, "ids", join(ids)));
    }

    public static void unlike(String endPoint, Collection<Integer> ids) throws ApiErrorException, NetworkUnavaliableException {
        call(request("unlike." + endPoint, "ids", join(ids)));
    }

    /** The ids among [trackIds] that the server no longer has. */
    public static Set<Integer> checkTracks(Collection<Integer> trackIds) throws ApiErrorException, NetworkUnavaliableException {
        return new HashSet<>(ids(call(request("track.check", "ids", join(trackIds)))));
    }

    public static SubStatus getSubStatus() throws ApiErrorException, NetworkUnavaliableException {
        JsonObject o = call(request("subscription.status")).getAsJsonObject();
        JsonArray changes = array(o.get("changesAvailable"));
        String[] changesAvailable = new String[changes.size()];
        for (int i = 0; i < changes.size(); i++) changesAvailable[i] = changes.get(i).getAsString();
        JsonArray pricesJson = array(o.get("prices"));
        SubPrice[] prices = new SubPrice[pricesJson.size()];
        for (int i = 0; i < pricesJson.size(); i++) {
            JsonObject p = pricesJson.get(i).getAsJsonObject();
            String price = string(p, "price");
            prices[i] = new SubPrice(string(p, "subtype"), price == null ? 0f : Float.parseFloat(price));
        }
        return new SubStatus(integer(o, "type"), integer(o, "status"), integer(o, "trial"),
                String.valueOf(string(o, "periodType")), changesAvailable, prices, ApiUtils.optInt(o, "isNewUser", 0) == 1);
    }

    /** Changes the subscription to [subtype]; 0 when done. */
    public static int changeSubscriptionType(String subtype) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("subscription.change", "subtype", subtype));
        return result.isJsonPrimitive() ? result.getAsInt() : 0;
    }
}
