/*
 * Selection is a parcelable collection entity that holds localized titles and subtitles, track
 * statistics, cover strings and nested lists of albums, tracks, categories, people and child
 * selections. Title and description are chosen from the current app language, falling back to the
 * default fields. The track count and duration are formatted through string resources from an
 * injected Context. Equality uses the id alone. The parcel constructor must read values in exactly
 * the order writeToParcel writes them.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvotix.music.R;
import com.garvotix.music.core.data.legacy.Utils;
import com.garvotix.music.core.util.Locale;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

public class Selection implements IId, Parcelable, IShare {

    /**
     * This initializer runs for every constructor, including the parcel one, so Koin must already
     * provide a Context before any Selection is built; getCountAndDuration reads its string
     * resources through it.
     */
    private Context context = KoinJavaComponent.get(Context.class);

    public int id;
    public String title;
    public String subtitle;
    public String kz_title;
    public String kz_subtitle;
    public String en_title;
    public String en_subtitle;
    public int tracksCount;
    public int tracksDuration;
    public String cover;
    public String extraCover;
    public String extraLargeCover;
    public String sysName;
    public String dir;
    public String slug;

    public final ArrayList<Album> albums = new ArrayList<>();
    public final ArrayList<Track> tracks = new ArrayList<>();
    public final ArrayList<Category> categories = new ArrayList<>();
    public final ArrayList<People> peoples = new ArrayList<>();
    public final ArrayList<Selection> selections = new ArrayList<>();

    public Selection() {}

    @Override
    public int getId() {
        return id;
    }

    public String getTitle() {
        return getLocalizeTitle(Locale.INSTANCE.getCurrent());
    }

    public String getDescription() {
        return getLocalizeDescription(Locale.INSTANCE.getCurrent());
    }

    /**
     * The unbraced inner if belongs to the language check, so English with an empty en_title skips
     * the second check and returns title. Kazakh, Tajik, Uzbek and Ukrainian all use the kz_
     * field.
     */
    private String getLocalizeTitle(Locale.Language lang) {
        if (lang == Locale.Language.ENGLISH)
            if (en_title != null && en_title.length() > 0) return en_title;
        if (lang == Locale.Language.KAZAKH ||
                lang == Locale.Language.TAJIK ||
                lang == Locale.Language.UZBEK ||
                lang == Locale.Language.UKRAINIAN)
            if (kz_title != null && kz_title.length() > 0) return kz_title;
        return title;
    }

    /**
     * Uses the same language rules as the title, applied to the subtitle fields.
     */
    private String getLocalizeDescription(Locale.Language lang) {
        if (lang == Locale.Language.ENGLISH)
            if (en_subtitle != null && en_subtitle.length() > 0) return en_subtitle;
        if (lang == Locale.Language.KAZAKH ||
                lang == Locale.Language.TAJIK ||
                lang == Locale.Language.UZBEK ||
                lang == Locale.Language.UKRAINIAN)
            if (kz_subtitle != null && kz_subtitle.length() > 0) return kz_subtitle;
        return subtitle;
    }

    public String getCountAndDuration() {
        String count = Utils.skl(tracksCount, Locale.INSTANCE.getCurrentCode(),
                context.getString(R.string.tracks_1),
                context.getString(R.string.tracks_2),
                context.getString(R.string.tracks_0), true);
        // With no tracks only the pluralized count is returned, and the duration is left out.
        if (tracksCount == 0)
            return count;

        // tracksDuration is taken as seconds with no hour part, so 3725 gives min 62 and sec 5.
        int min = tracksDuration / 60;
        int sec = tracksDuration % 60;
        return count + ", " +
                String.format(context.getString(R.string.playlist_duration), min, sec);
    }

    @Override
    public String getSharingText() {
        return getTitle();
    }

    @Override
    public String getShareLink() {
        // The link is sysName plus a trailing slash on a fixed base; sysName is not checked here.
        return "https://music.example/collection/" + sysName + "/";
    }

    @Override
    public int getShareId() {
        return id;
    }

    /**
     * Two instances with the same id are equal even if every other field differs. The getClass
     * check keeps a subclass instance from ever equalling a Selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Selection that = (Selection) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return id;
    }

    // region parcelable

    protected Selection(Parcel in) {
        // The read order must match writeToParcel field for field, so any added or reordered field
        // has to change in both places.
        this.id = in.readInt();
        this.tracksCount = in.readInt();
        this.tracksDuration = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.kz_title = in.readString();
        this.kz_subtitle = in.readString();
        this.en_title = in.readString();
        this.en_subtitle = in.readString();
        this.cover = in.readString();
        this.extraCover = in.readString();
        this.extraLargeCover = in.readString();
        this.sysName = in.readString();
        this.dir = in.readString();
        this.slug = in.readString();
        // The lists are final and filled by their initializers, so the parcel data always has a
        // list to read here; the results are appended to those existing lists, not swapped in.
        this.albums.addAll(in.createTypedArrayList(Album.CREATOR));
        this.tracks.addAll(in.createTypedArrayList(Track.CREATOR));
        this.categories.addAll(in.createTypedArrayList(Category.CREATOR));
        this.peoples.addAll(in.createTypedArrayList(People.CREATOR));
        this.selections.addAll(in.createTypedArrayList(Selection.CREATOR));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints come first, then strings, then the typed lists, which mirrors the parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.tracksCount);
        dest.writeInt(this.tracksDuration);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.kz_title);
        dest.writeString(this.kz_subtitle);
        dest.writeString(this.en_title);
        dest.writeString(this.en_subtitle);
        dest.writeString(this.cover);
        dest.writeString(this.extraCover);
        dest.writeString(this.extraLargeCover);
        dest.writeString(this.sysName);
        dest.writeString(this.dir);
        dest.writeString(this.slug);
        dest.writeTypedList(this.albums);
        dest.writeTypedList(this.tracks);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.peoples);
        dest.writeTypedList(this.selections);
    }

    /**
     * Android uses this creator to rebuild a Selection from a parcel, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<Selection> CREATOR = new Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel source) {
            return new Selection(source);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };

    // endregion
}
