/*
 * Carries a genre's id and its three names and passes them between Android components as a
 * Parcelable. writeToParcel writes id, name, name_kz and name_en in that order, and the Parcel
 * constructor reads them back in the same order, so changing one order without the other mixes up
 * the fields.
 */
package com.garvotix.music.core.data.legacy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A genre of a selection, with its names in the app's languages. */
public class Category implements Parcelable {
    public int id;
    public String name;
    public String name_kz;
    public String name_en;

    public Category(int id, String name, String name_kz, String name_en) {
        this.id = id;
        this.name = name;
        this.name_kz = name_kz;
        this.name_en = name_en;
    }

    protected Category(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the write order.
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(name_kz);
        dest.writeString(name_en);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
