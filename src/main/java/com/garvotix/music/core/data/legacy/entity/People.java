/*
 * Holds one instance per id through a static weak-reference cache, so callers asking for the same
 * id share an object while anything still references it. getORCreate reuses a live instance or
 * registers a new one. Reading from a Parcel also prefers a live cached instance over the
 * parcelled values.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class People implements Parcelable, IShare, IId {

	public String name, cover, description, dir;
	public int id, albumsCount, trackCount;
	public int[] genres;

	/**
	 * Weak references let unused instances be collected; the SparseArray has no synchronization of
	 * its own.
	 */
	static SparseArray<WeakReference<People>> cache = new SparseArray<>();

	public static People get(int id) {
		WeakReference<People> res = cache.get(id);
		return res != null ? res.get() : null;
	}

	/**
	 * Always replaces the cache entry for this id, even when a live instance already exists.
	 */
	public static People create(int id) {
		People people = new People(id);
		cache.put(id, new WeakReference<>(people));
		return people;
	}

	public static People getORCreate(int id) {
		People res = get(id);
		return res == null ? create(id) : res;
	}

	People(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	public static final Creator<People> CREATOR = new Creator<People>() {

		@Override
		public People[] newArray(int size) {
			return new People[size];
		}

		@Override
		public People createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			String cover = source.readString();
			String description = source.readString();
			String dir = source.readString();
			int albumsCount = source.readInt();
			int trackCount = source.readInt();
			int[] genres = (int[]) source.readSerializable();
			// All fields are read first so the parcel is fully consumed. A live cached instance is
			// returned unchanged and the parcelled values are discarded; an instance built here is
			// not added to the cache.
			People people = People.get(id);
			if (people == null) {
				people = new People(id);
				people.name = name;
				people.cover = cover;
				people.description = description;
				people.dir = dir;
				people.albumsCount = albumsCount;
				people.trackCount = trackCount;
				people.genres = genres;
			}
			return people;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(cover);
		dest.writeString(description);
		dest.writeString(dir);
		dest.writeInt(albumsCount);
		dest.writeInt(trackCount);
		// Must stay in the same order as createFromParcel reads, with genres last as a
		// Serializable.
		dest.writeSerializable(genres);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getSharingText() {
		return name;
	}

	@Override
	public String getShareLink() {
		return "https://music.example/people/" + dir + "/";
	}

	@Override
	public int getShareId() {
		return id;
	}

}
