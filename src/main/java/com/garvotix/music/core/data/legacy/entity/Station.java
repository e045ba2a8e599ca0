/*
 * Represents a radio station as a playable item: plain public fields hold its id, names, cover
 * addresses, stream address and a state flag, filled in directly or read back from a Parcel.
 * Context, Prefs and NetworkUtils are fetched from Koin in every constructor, so Koin must be
 * started before any Station is built, including one rebuilt from a Parcel. Several playback
 * answers are fixed: zero duration, no local file, never liked. Equality and hashing depend on id
 * alone.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvotix.music.R;
import com.garvotix.music.core.data.legacy.Prefs;
import com.garvotix.music.core.data.legacy.api.ApiErrorException;
import com.garvotix.music.core.data.legacy.api.NetworkUnavaliableException;
import com.garvotix.music.core.util.NetworkUtils;

import java.io.File;

import org.koin.java.KoinJavaComponent;

public class Station implements IPlayable, Parcelable {
    /**
     * Not written to the Parcel; each copy fetches its own from Koin.
     */
    private Context context = KoinJavaComponent.get(Context.class);
    private Prefs prefs = KoinJavaComponent.get(Prefs.class);
    private NetworkUtils networkUtils = KoinJavaComponent.get(NetworkUtils.class);

    public int id;
    public String sysName;
    public String title;
    public String cover;
    public String bigcover;
    public String url;
    public boolean state;

    public Station() {}

    // region impl

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getNotificationTitle() {
        return context.getString(R.string.radio);
    }

    @Override
    public String getNotificationText() {
        return title;
    }

    @Override
    public String getComplexNotificationText(Context context) {
        return context.getString(R.string.radio) + " - " + title;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getPlayingUrl() throws ApiErrorException, NetworkUnavaliableException {
        // Returns the stored url as is; nothing here can raise the declared exceptions.
        return url;
    }

    @Override
    public boolean isLiked() {
        return false;
    }

    @Override
    public File findLocalFile() {
        return null;
    }

    @Override
    public String getCover() {
        // An empty string counts as no cover, so callers need only check for null.
        return cover != null && cover.length() > 0 ? cover : null;
    }

    public String getBigCover() {
        return bigcover != null && bigcover.length() > 0 ? bigcover : null;
    }

    @Override
    public String getGenresAsString() {
        return context.getString(R.string.catalog_title_radio);
    }

    @Override
    public String getSharingText() {
        return null;
    }

    @Override
    public String getShareLink() {
        // Built from sysName, not id.
        return "https://music.example/radio_new/?radio=" + sysName;
    }

    @Override
    public int getShareId() {
        return id;
    }

    /**
     * Caches the hash code, with 0 meaning not yet computed; for example, id 2 gives 19 * 2 + 17 =
     * 55.
     */
    int hash = 0; // Default to 0
    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = 19 * id + 17;
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // Stations with the same id are equal whatever their other fields, in line with hashCode,
        // which also reads only id.
        if (!(o instanceof Station)) return false;
        else {
            return id == ((Station) o).id;
        }
    }

    // endregion

    // region parcelable

    protected Station(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them; a change on one side
        // alone shifts every later value.
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
        this.bigcover = in.readString();
        this.sysName = in.readString();
        // Any nonzero byte reads as true.
        this.state = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        dest.writeString(this.bigcover);
        dest.writeString(this.sysName);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    // endregion


    @Override
    public Uri getUri() {
        return Uri.parse(url);
    }

    /**
     * These stay null until a caller stores a computed color.
     */
    private Integer coverAverageColor;
    private Integer darkDominantCoverColor;

    @Override
    public Integer getCoverAverageColor() { return coverAverageColor; }

    @Override
    public void setCoverAverageColor(Integer color) { coverAverageColor = color; }

    @Override
    public Integer getDarkDominantCoverColor() { return darkDominantCoverColor; }

    @Override
    public void setDarkDominantCoverColor(Integer color) { darkDominantCoverColor = color; }

    @Override
    public String getStringId() { return String.valueOf(id); }

    public boolean canPlayNow() {
        // Both conditions must hold: offline mode off in Prefs and a live network connection.
        return !prefs.isOffline() && networkUtils.isConnected();
    }
}
