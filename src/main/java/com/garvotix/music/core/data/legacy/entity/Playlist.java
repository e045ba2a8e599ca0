/*
 * Playlist summary with an id, a title, a track count and a duration, identified by id alone and
 * passed between components as a Parcel.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable, IId {
	public int id;
	public String title;
	public int tracks;
	public int duration;

	@Deprecated
	static public final int FLAG_USER = 1;

	public Playlist(int id, String title) {
		this.id = id;
		this.title = title;
	}

	/**
	 * Reads in the order id, title, tracks, duration, which must match writeToParcel.
	 */
	private Playlist(Parcel source) {
		id = source.readInt();
		title = source.readString();
		tracks = source.readInt();
		duration = source.readInt();
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Two playlists are equal when their ids match; title and counts are ignored, matching
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj == this) return true;
		if (!(obj instanceof Playlist)) {
			return false;
		} else {
			Playlist pl = (Playlist) obj;
			return pl.id == id;
		}
	}

	@Override
	public int hashCode() {
		// Depends only on id, so equal playlists always share a hash; id 8 gives 500.
		return id + 492;
	}

	@Override
	public Playlist clone() {
		Playlist playlist = new Playlist(id, title);
		playlist.tracks = tracks;
		playlist.duration = duration;
		return playlist;
	}

	// Parcelable
	
	public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {

		@Override
		public Playlist[] newArray(int size) {
			return new Playlist[size];
		}

		@Override
		public Playlist createFromParcel(Parcel source) {
			return new Playlist(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(tracks);
		dest.writeInt(duration);
	}

}
