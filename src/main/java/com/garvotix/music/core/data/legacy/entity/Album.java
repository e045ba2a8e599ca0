/*
 * Album entity that moves between components through Java serialization or a Parcel. The Parcel
 * form carries only the people ids string, and the people list is rebuilt from the database when
 * the album is read back. Equality depends only on the hash code, which is derived from id.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garvotix.music.core.data.legacy.db.DB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable, Parcelable, Cloneable, IShare, IId {

	private static final long serialVersionUID = -2499705520741345093L;

	public int id;
	public String name;
	public String cover;
	public String extraCover;
	/**
	 * Filled from peopleIds when unparcelled or by callers; it is not written to the parcel
	 * itself.
	 */
	public final ArrayList<People> peoples = new ArrayList<>();
    public boolean state;
    public String dir;
	public List<Integer> trackIds;
	public String peopleIds;

	public Album(int id, String name, String cover) {
		super();
		this.id = id;
		this.name = name;
		this.cover = cover;
	}

    /**
     * Values must be read in exactly the order writeToParcel writes them; the database lookup runs
     * on whichever thread unparcels.
     */
    protected Album(Parcel in) {
        this(in.readInt(), in.readString(), in.readString());
        extraCover = in.readString();
        state = in.readInt() == 1;
        dir = in.readString();
	    peopleIds = in.readString();
	    if (null != peopleIds) {
		    final List<People> peoples = DB.instance().getPeoplesByIds(getPeopleIdsArray(peopleIds));
		    if (null != peoples) {
			    this.peoples.addAll(peoples);
		    }
	    }
    }

    @Override
	public int getId() {
		return id;
	}

	/**
	 * peoples is never null here, so an empty list gives "" and names are joined as "A, B".
	 */
	public String getPeoplesAsString() {
		String peopleTitle = null;
		if (peoples != null) {
			ArrayList<String> names = new ArrayList<String>();
			for (People people : peoples) {
				names.add(people.name);
			}
			peopleTitle = TextUtils.join(", ", names);
		}
		return peopleTitle;
	}

	public List<String> getCovers() {
		List<String> covers = new ArrayList<String>();
		if (cover != null) {
			covers.add(cover);
		}
		if (extraCover != null) {
			covers.add(extraCover);
		}
		return covers;
	}

	@Override
	public String toString() {
		return "Album { id = " + id + ", name = " + name + " }";
	}

	@Override
	public Album clone() {
        Album album = new Album(id, name, cover);
        album.extraCover = extraCover;
		// The copy gets a new peoples list holding the same People objects and shares the same
		// trackIds list.
		album.peoples.addAll(peoples);
        album.dir = dir;
        album.state = state;
        album.trackIds = trackIds;
	    album.peopleIds = peopleIds;
		return album;
	}

	/**
	 * Computed from id on the first hashCode call and kept; zero means not yet computed, and later
	 * changes to id do not change it.
	 */
	int hash = 0;

	@Override
	public int hashCode() {
		if (hash == 0) {
			hash = 77 + id * 96;
		}
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} 
		// Only hash codes are compared, so two albums with id 5 are equal because both hash to 77
		// + 5 × 96 = 557.
		if (o.hashCode() == hashCode()) {
			return true;
		} 
		return false;
	}

	@Override
	public String getSharingText() {
		return name;
	}

	@Override
	public String getShareLink() {
		return "https://music.example/detail/" + dir + "/";
	}

	@Override
	public int getShareId() {
		return id;
	}

	public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(extraCover);
        dest.writeInt(state ? 1 : 0);
        dest.writeString(dir);
	    dest.writeString(peopleIds);
    }

	/**
	 * Strips brackets and whitespace, then splits on commas: "[1, 2, x]" becomes "1,2,x" and
	 * yields [1, 2]. Non-numeric entries are skipped, and an empty string yields an empty list.
	 */
	private List<Integer> getPeopleIdsArray(String peopleIdsAsString) {
		final List<Integer> peopleIds = new ArrayList<>();
		String cleanIds = peopleIdsAsString.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "");
		String[] ids = cleanIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			try {
				int id = Integer.parseInt(ids[i]);
				peopleIds.add(id);
			} catch (NumberFormatException ignored) {}
		}
		return peopleIds;
	}
}
