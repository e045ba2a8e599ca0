/*
 * Builds the older API's requests, sends them and turns their JSON results into the app's
 * entities. Every public call passes through request, which puts the method name and the
 * name-value parameters into the query and adds the saved JWT as the Authorization header, and
 * then through call, which executes it, throws NetworkUnavaliableException for a status outside
 * 200-299 and closes the connection whatever happens. The small readers string, integer, array,
 * ids and list treat missing or mistyped fields as null, a default of 0 or empty, so a sparse
 * answer gives partly empty entities. Fields read with an unchecked getAsJsonObject still throw.
 * Most calls let exceptions reach the caller; the bonus, MSISDN hash and hash check calls catch
 * them and return a failed Result or null.
 */
package com.garvotix.music.core.data.legacy.api;

import android.net.Uri;

import com.garvotix.music.core.data.ApiResultCode;
import com.garvotix.music.core.data.BonusStatus;
import com.garvotix.music.core.data.HashCheckResult;
import com.garvotix.music.core.data.FlavorConstants;
import com.garvotix.music.core.data.legacy.EncodingUtils;
import com.garvotix.music.core.data.legacy.Prefs;
import com.garvotix.music.core.data.legacy.entity.Album;
import com.garvotix.music.core.data.legacy.entity.AlbumFull;
import com.garvotix.music.core.data.legacy.entity.Category;
import com.garvotix.music.core.data.legacy.entity.MyCollection;
import com.garvotix.music.core.data.legacy.entity.People;
import com.garvotix.music.core.data.legacy.entity.Playlist;
import com.garvotix.music.core.data.legacy.entity.ResizeType;
import com.garvotix.music.core.data.legacy.entity.ShowCase;
import com.garvotix.music.core.data.legacy.entity.Selection;
import com.garvotix.music.core.data.legacy.entity.ShowCase;
import com.garvotix.music.core.data.legacy.entity.SubPrice;
import com.garvotix.music.core.data.legacy.entity.SubStatus;
import com.garvotix.music.core.data.legacy.entity.Track;
import com.google.gson.Gson;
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
    /**
     * Every request goes to this one address; the "method" query parameter chooses the operation,
     * not the path.
     */
    static final String HOST = FlavorConstants.apiUrl + "legacy";
    /**
     * Base address of the image resizer that getImageUrlCommon builds on.
     */
    private static final String IMAGE_HOST = FlavorConstants.apiUrl + "image";

    private API() {
    }

    /** A value of an answer. */
    public static class Result<T> {
        /**
         * Null for a failed call; a success holds whatever the parser gave, which may itself be
         * null.
         */
        private final T value;
        /**
         * SUCCESS exactly when the value constructor was used; isSuccessed compares against it.
         */
        private final ApiResultCode resultCode;
        private final String message;

        /**
         * A successful call, whose message stays null.
         */
        Result(T value) {
            this.value = value;
            this.resultCode = ApiResultCode.SUCCESS;
            this.message = null;
        }

        /** A failed call: what went wrong and the message to show. */
        Result(ApiResultCode resultCode, String message) {
            this.value = null;
            this.resultCode = resultCode;
            this.message = message;
        }

        public T getValue() {
            return value;
        }

        /**
         * Decided by the code alone, so a success may still carry a null value.
         */
        public boolean isSuccessed() {
            return resultCode == ApiResultCode.SUCCESS;
        }

        public ApiResultCode getResultCode() {
            return resultCode;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The params are read in pairs: ("id", "5", "quality", "1") adds id=5 and quality=1 beside
     * method. With an odd count the last name has no partner and is dropped, because the loop
     * needs i + 1 in range.
     */
    private static APIRequest request(String method, String... params) {
        APIRequest request = new APIRequest(HOST);
        request.addGETParameter(new NameValuePair("method", method));
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addGETParameter(new NameValuePair(params[i], params[i + 1]));
        }
        // The token is read from Prefs at each request and is not cached here.
        Prefs prefs = KoinJavaComponent.get(Prefs.class);
        request.addHeader(new NameValuePair("Authorization", prefs.getJwtTokenAuth()));
        return request;
    }

    /**
     * Executes the request and returns the answer's result. A status such as 404 or 500 throws
     * NetworkUnavaliableException carrying that code, which bonusCall later reads through
     * errorcode.
     */
    private static JsonElement call(APIRequest request) throws NetworkUnavaliableException, ApiErrorException {
        try {
            int code = request.execute();
            if (code < 200 || code >= 300) {
                throw new NetworkUnavaliableException(code, "HTTP " + code);
            }
            // The body is read here, before the finally block closes the connection.
            return request.getResponse().getResult();
        } finally {
            // Runs on success and on every throw, including the status error just above.
            request.closeConnection();
        }
    }

    /**
     * Null when the field is missing, JSON null, an object or an array; a number comes back as its
     * text, so 42 gives "42".
     */
    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /**
     * 0 is the default handed to ApiUtils.optInt, so an absent id or count reads as 0.
     */
    private static int integer(JsonObject o, String name) {
        return ApiUtils.optInt(o, name, 0);
    }

    /**
     * Any non-array, null included, becomes a new empty array, so loops over it do nothing.
     */
    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * String.valueOf turns a missing name into the text "null" rather than a null reference, while
     * cover and peopleIds stay null. hasLyrics is true only for the number 1.
     */
    private static Track track(JsonObject o) {
        Track track = new Track(integer(o, "id"), String.valueOf(string(o, "name")), integer(o, "duration"));
        track.setAlbumId(integer(o, "albumId"));
        track.setCover_int(string(o, "cover"));
        track.peopleIds = string(o, "peopleIds");
        track.hasLyrics = ApiUtils.optInt(o, "hasLyrics", 0) == 1;
        return track;
    }

    /**
     * Non-object items are skipped, so the list can be shorter than the JSON array.
     */
    private static ArrayList<Track> tracks(JsonElement e) {
        ArrayList<Track> tracks = new ArrayList<>();
        for (JsonElement item : array(e)) {
            if (item.isJsonObject()) tracks.add(track(item.getAsJsonObject()));
        }
        return tracks;
    }

    /**
     * Only primitive items are kept; getAsInt still throws on a non-numeric string.
     */
    private static List<Integer> ids(JsonElement e) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : array(e)) {
            if (item.isJsonPrimitive()) ids.add(item.getAsInt());
        }
        return ids;
    }

    /**
     * Joins with commas and no spaces: [3, 7, 9] gives "3,7,9", and an empty collection gives "".
     */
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
        // Null stays null, and an address starting with "http" is returned unchanged, so absolute
        // covers bypass the resizer.
        if (cover == null) return null;
        if (cover.startsWith("http")) return cover;
        // With width 300 and height 200 the path reads NAME/300x200/cover, NAME being the
        // ResizeType constant's name.
        String path = type.name() + "/" + width + "x" + height + "/" + cover;
        // The key is derived from the same path string that is appended, so both must be built
        // from one value.
        return Uri.parse(IMAGE_HOST).buildUpon()
                .appendEncodedPath(path)
                .appendQueryParameter("key", EncodingUtils.INSTANCE.imageResizerKey(path))
                .build().toString();
    }

    /** The stream address of the track, in the default quality. */
    public static String getTrackURL(int trackId) throws ApiErrorException, NetworkUnavaliableException {
        // Quality 1 is the default passed on.
        return getTrackURL(trackId, 1);
    }

    public static String getTrackURL(int trackId, int quality) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("track.getUrl", "id", String.valueOf(trackId), "quality", String.valueOf(quality)));
        // The result may be the URL itself as a string or an object with a "url" field; anything
        // else gives null.
        if (result.isJsonPrimitive()) return result.getAsString();
        return result.isJsonObject() ? string(result.getAsJsonObject(), "url") : null;
    }

    /** The text of the track's lyrics, or null when it has none. */
    public static String getLyrics(int trackId) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("track.getLyrics", "id", String.valueOf(trackId)));
        // A non-object result, or an object without "text", gives null.
        return result.isJsonObject() ? string(result.getAsJsonObject(), "text") : null;
    }

    public static Result<AlbumFull> getAlbumFull(int albumId) throws ApiErrorException, NetworkUnavaliableException {
        // getAsJsonObject throws when the result is not an object; getSelectionDetails instead
        // returns null in that case.
        JsonObject o = call(request("album.get", "id", String.valueOf(albumId))).getAsJsonObject();
        AlbumFull album = new AlbumFull(integer(o, "id"), string(o, "name"), string(o, "cover"));
        album.dir = string(o, "dir");
        album.extraCover = string(o, "extraCover");
        album.tracks.addAll(tracks(o.get("tracks")));
        // trackIds is rebuilt from the parsed tracks, so it holds the same ids in the same order
        // and leaves out JSON items that were not objects.
        List<Integer> trackIds = new ArrayList<>();
        for (Track track : album.tracks) trackIds.add(track.getId());
        album.trackIds = trackIds;
        // Always a successful Result; failures reach the caller as exceptions instead.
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
        // The count here is the number of parsed tracks, while the summary form in selection()
        // takes tracksCount from the server.
        selection.tracksCount = selection.tracks.size();
        return selection;
    }

    /**
     * Unboxes the ids in order into a primitive array.
     */
    private static int[] intArray(List<Integer> ids) {
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result;
    }

    private static People people(JsonObject o) {
        // Every field below is overwritten on the object People.getORCreate returns for this id.
        People people = People.getORCreate(integer(o, "id"));
        people.name = string(o, "name");
        people.cover = string(o, "cover");
        String description = string(o, "description");
        // A missing description becomes "" instead of null, unlike the other text fields.
        people.description = description == null ? "" : description;
        people.dir = string(o, "dir");
        people.albumsCount = integer(o, "albumsCount");
        people.trackCount = integer(o, "trackCount");
        people.genres = intArray(ids(o.get("genres")));
        return people;
    }

    /**
     * The list form of an album, without tracks; getAlbumFull reads the full form.
     */
    private static Album album(JsonObject o) {
        Album album = new Album(integer(o, "id"), string(o, "name"), string(o, "cover"));
        album.extraCover = string(o, "extraCover");
        album.dir = string(o, "dir");
        album.peopleIds = string(o, "peopleIds");
        return album;
    }

    /**
     * The summary form of a selection: counts and duration come from the server, and no tracks are
     * read.
     */
    private static Selection selection(JsonObject o) {
        Selection selection = new Selection();
        selection.id = integer(o, "id");
        selection.title = string(o, "title");
        selection.subtitle = string(o, "subtitle");
        selection.cover = string(o, "cover");
        selection.sysName = string(o, "sysName");
        selection.tracksCount = integer(o, "tracksCount");
        selection.tracksDuration = integer(o, "tracksDuration");
        return selection;
    }

    private static Category category(JsonObject o) {
        return new Category(integer(o, "id"), string(o, "name"), string(o, "name_kz"), string(o, "name_en"));
    }

    /**
     * Keeps only JSON objects and maps each through item, such as API::album, so non-object
     * entries are skipped.
     */
    private static <T> ArrayList<T> list(JsonElement e, java.util.function.Function<JsonObject, T> item) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : array(e)) {
            if (element.isJsonObject()) list.add(item.apply(element.getAsJsonObject()));
        }
        return list;
    }

    /**
     * Reads a full showcase with its tracks, albums, selections and artists.
     */
    private static ShowCase showCase(JsonObject o) {
        ShowCase showCase = new ShowCase();
        showCase.id = integer(o, "id");
        showCase.title = string(o, "title");
        showCase.slug = string(o, "slug");
        showCase.pages = integer(o, "pages");
        showCase.categoryId = integer(o, "categoryId");
        showCase.tracks.addAll(tracks(o.get("tracks")));
        showCase.albums.addAll(list(o.get("albums"), API::album));
        showCase.selections.addAll(list(o.get("selections"), API::selection));
        showCase.peoples.addAll(list(o.get("peoples"), API::people));
        // Each person's genre and track ids, by the person's id
        JsonElement genres = o.get("genresForPeoples");
        JsonElement peopleTracks = o.get("tracksForPeople");
        // Every artist gets an entry in both maps, with an empty list when the JSON has no key for
        // its id; the JSON keys are ids as text, so id 17 is looked up as "17".
        for (People people : showCase.peoples) {
            String id = String.valueOf(people.id);
            showCase.genresForPeoples.put(people.id, ids(genres != null && genres.isJsonObject() ? genres.getAsJsonObject().get(id) : null));
            showCase.tracksForPeople.put(people.id, ids(peopleTracks != null && peopleTracks.isJsonObject() ? peopleTracks.getAsJsonObject().get(id) : null));
        }
        return showCase;
    }

    /** The recommendations' showcases, in the order they are shown. */
    public static ArrayList<ShowCase> getShowCases() throws ApiErrorException, NetworkUnavaliableException {
        // A result that is not an array gives an empty list.
        return list(call(request("recommendations.get")), API::showCase);
    }

    /** The [page] of the showcase [slug], of the genre [categoryId] (0: any genre). */
    public static ShowCase getShowCasePage(String slug, int categoryId, int page) throws ApiErrorException, NetworkUnavaliableException {
        // categoryId is always sent, so 0 goes to the server as "0".
        JsonElement result = call(request("recommendations.more", "slug", slug,
                "categoryId", String.valueOf(categoryId), "page", String.valueOf(page)));
        return result.isJsonObject() ? showCase(result.getAsJsonObject()) : null;
    }

    /** The genres a user can choose for the recommendations. */
    public static ArrayList<Category> getGenres() throws ApiErrorException, NetworkUnavaliableException {
        return list(call(request("genre.list")), API::category);
    }

    /** The user's chosen genres ("genres") and artists ("peoples"). */
    public static java.util.Map<String, List<Integer>> getPreferences() throws ApiErrorException, NetworkUnavaliableException {
        // getAsJsonObject throws on a non-object result; both keys are always filled, with empty
        // lists when the answer lacks them.
        JsonObject o = call(request("preferences.get")).getAsJsonObject();
        java.util.Map<String, List<Integer>> preferences = new java.util.HashMap<>();
        preferences.put("genres", ids(o.get("genres")));
        preferences.put("peoples", ids(o.get("peoples")));
        return preferences;
    }

    public static void setPreferences(Collection<Integer> genreIds, Collection<Integer> peopleIds) throws ApiErrorException, NetworkUnavaliableException {
        // Empty collections are sent as empty strings, so no genres sends "genres=" with nothing
        // after it.
        call(request("preferences.set", "genres", join(genreIds), "peoples", join(peopleIds)));
    }

    /** The artists of the genres [genreIds]. */
    public static ArrayList<People> getPeoplesByGenres(Collection<Integer> genreIds) throws ApiErrorException, NetworkUnavaliableException {
        return list(call(request("people.byGenres", "genres", join(genreIds))), API::people);
    }

    /** An artist with the genres, tracks, albums and selections of its page. */
    public static PeopleFull getPeopleFull(int peopleId) throws ApiErrorException, NetworkUnavaliableException {
        JsonObject o = call(request("people.get", "id", String.valueOf(peopleId))).getAsJsonObject();
        // The page's genres come from "categories" as Category objects, separate from
        // people.genres, which people() fills with ids from "genres".
        PeopleFull full = new PeopleFull(people(o));
        full.genres.addAll(list(o.get("categories"), API::category));
        full.tracks.addAll(tracks(o.get("tracks")));
        full.albums.addAll(list(o.get("albums"), API::album));
        full.selections.addAll(list(o.get("selections"), API::selection));
        return full;
    }

    /** The newest albums. */
    public static ArrayList<Album> getNewAlbums() throws ApiErrorException, NetworkUnavaliableException {
        return list(call(request("album.news")), API::album);
    }

    /** An artist and the content of its page. */
    public static class PeopleFull {
        /**
         * The lists start empty and are filled by getPeopleFull after construction.
         */
        public final People people;
        public final ArrayList<Category> genres = new ArrayList<>();
        public final ArrayList<Track> tracks = new ArrayList<>();
        public final ArrayList<Album> albums = new ArrayList<>();
        public final ArrayList<Selection> selections = new ArrayList<>();

        PeopleFull(People people) {
            this.people = people;
        }
    }

    public static ArrayList<Track> getTrackList(int playlistId) throws ApiErrorException, NetworkUnavaliableException {
        // The result must be an array of track objects; anything else gives an empty list.
        return tracks(call(request("playlist.getTracks", "id", String.valueOf(playlistId))));
    }

    public static ArrayList<Playlist> getPlaylists() throws ApiErrorException, NetworkUnavaliableException {
        ArrayList<Playlist> playlists = new ArrayList<>();
        for (JsonElement item : array(call(request("playlist.list")))) {
            if (!item.isJsonObject()) continue;
            JsonObject o = item.getAsJsonObject();
            Playlist playlist = new Playlist(integer(o, "id"), string(o, "title"));
            // tracks here is a number read from the listing; the tracks themselves come from
            // getTrackList.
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
        // Unlike showCase(), these blocks read only tracks: albums, selections, artists and
        // categoryId are not read.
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
        // getAsJsonObject throws on a non-object result; the four id lists are empty when their
        // fields are missing.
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
        // The method name joins the prefix and endPoint, so "tracks" with ids 1 and 2 sends
        // like.tracks with ids=1,2.
        call(request("like." + endPoint, "ids", join(ids)));
    }

    public static void unlike(String endPoint, Collection<Integer> ids) throws ApiErrorException, NetworkUnavaliableException {
        call(request("unlike." + endPoint, "ids", join(ids)));
    }

    /** The ids among [trackIds] that the server no longer has. */
    public static Set<Integer> checkTracks(Collection<Integer> trackIds) throws ApiErrorException, NetworkUnavaliableException {
        // Duplicate ids in the answer collapse into one entry of the set.
        return new HashSet<>(ids(call(request("track.check", "ids", join(trackIds)))));
    }

    public static SubStatus getSubStatus() throws ApiErrorException, NetworkUnavaliableException {
        JsonObject o = call(request("subscription.status")).getAsJsonObject();
        JsonArray changes = array(o.get("changesAvailable"));
        String[] changesAvailable = new String[changes.size()];
        // Each entry must be a primitive; getAsString throws on an object.
        for (int i = 0; i < changes.size(); i++) changesAvailable[i] = changes.get(i).getAsString();
        JsonArray pricesJson = array(o.get("prices"));
        SubPrice[] prices = new SubPrice[pricesJson.size()];
        for (int i = 0; i < pricesJson.size(); i++) {
            JsonObject p = pricesJson.get(i).getAsJsonObject();
            String price = string(p, "price");
            // A missing price counts as 0f; a non-numeric one makes Float.parseFloat throw
            // NumberFormatException.
            prices[i] = new SubPrice(string(p, "subtype"), price == null ? 0f : Float.parseFloat(price));
        }
        // A missing periodType becomes the text "null" through String.valueOf; isNewUser is true
        // only for 1.
        return new SubStatus(integer(o, "type"), integer(o, "status"), integer(o, "trial"),
                String.valueOf(string(o, "periodType")), changesAvailable, prices, ApiUtils.optInt(o, "isNewUser", 0) == 1);
    }

    /** The user's 4G bonus; a failed Result when the call fails (NOT_AUTHORIZED for a user not signed in). */
    public static Result<BonusStatus> getBonusStatus() {
        return bonusCall(request("bonus.status"));
    }

    /** Activates the user's 4G bonus; the bonus status after it. */
    public static Result<BonusStatus> activateBonus() {
        return bonusCall(request("bonus.activate"));
    }

    private static Result<BonusStatus> bonusCall(APIRequest request) {
        try {
            // A new Gson maps the result onto BonusStatus by field names.
            return new Result<>(new Gson().fromJson(call(request), BonusStatus.class));
        } catch (NetworkUnavaliableException e) {
            // Only HTTP 401 maps to NOT_AUTHORIZED; any other status, such as 500, becomes
            // SERVER_ERROR.
            ApiResultCode code = e.errorcode == 401 ? ApiResultCode.NOT_AUTHORIZED : ApiResultCode.SERVER_ERROR;
            return new Result<>(code, e.getMessage());
        } catch (ApiErrorException e) {
            return new Result<>(ApiResultCode.SERVER_ERROR, e.getMessage());
        } catch (RuntimeException e) {
            return new Result<>(ApiResultCode.SERVER_ERROR, e.getMessage());
        }
    }

    /** The texts of the "about" screen in [lang], as HTML: the opportunities, the questions, the terms. */
    public static ArrayList<String> getAboutTexts(String lang) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("info.about", "lang", lang));
        // A non-object answer is read as empty, giving three empty texts.
        JsonObject o = result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
        ArrayList<String> texts = new ArrayList<>();
        // The order of the names fixes the list: index 0 is the opportunities, 1 the questions, 2
        // the terms.
        for (String name : new String[]{"opportunities", "questions", "terms"}) {
            String text = string(o, name);
            texts.add(text != null ? text : "");
        }
        return texts;
    }

    /** Sends the user's feedback: the [message] and the [phone] to answer to. */
    public static void sendFeedback(String phone, String message) throws ApiErrorException, NetworkUnavaliableException {
        call(request("feedback.send", "phone", phone, "message", message));
    }

    /** Changes the subscription to [subtype]; 0 when done. */
    public static int changeSubscriptionType(String subtype) throws ApiErrorException, NetworkUnavaliableException {
        JsonElement result = call(request("subscription.change", "subtype", subtype));
        // A result that is not a primitive gives 0.
        return result.isJsonPrimitive() ? result.getAsInt() : 0;
    }

    /** The MSISDN hash that the operator's header enrichment gives over mobile data; null when there is none. */
    public static String getMsisdnHash() {
        // Any exception, network or parsing, is caught and gives null, so a failure looks the same
        // as an answer without a hash.
        try {
            JsonElement result = call(request("he.msisdn"));
            return result.isJsonObject() ? string(result.getAsJsonObject(), "msisdnHash") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks [hash] with the server: the subscription status of its number; null when the check fails. */
    public static HashCheckResult checkMsisdnHash(String hash) {
        try {
            // A JSON null result also gives null from Gson, the same as a failed check.
            return new Gson().fromJson(call(request("he.check", "hash", hash)), HashCheckResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
