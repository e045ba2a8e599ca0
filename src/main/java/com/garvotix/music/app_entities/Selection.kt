/*
 * A selection of tracks, with names and descriptions keyed by locale code, that can be put in a
 * Parcel, shared and shown as a showcase element. Localized text comes from the map entry for the
 * current locale code. Accessors that must return non-null text fall back to an empty string.
 * writeToParcel and Creator.createFromParcel must stay in step. Both handle the fields in this
 * order: id, cover URL, system name, name entries, description entries, tracks, annotation. Each
 * map and list is preceded by its size.
 */
package com.garvotix.music.app_entities

import android.os.Parcel
import android.os.Parcelable
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.util.Locale
import com.garvotix.music.track.model.Track
import java.util.ArrayList
import java.util.LinkedHashMap

data class Selection (
    val id:Int,
    val coverUrl:String?,
    val sysName:String?,
    val name: Map<String, String>,
    val description: Map<String, String>,
    val tracks: List<Track>,
    val annotation:String)  : Parcelable, IShare, IShowCaseElement {

    // Name in the current locale
    fun getName(): String {
        // If the current locale has no entry, this returns an empty string rather than null,
        // unlike getDescription.
        return name[Locale.currentCode] ?: ""
    }

    // Description in the current locale
    fun getDescription(): String? {
        return description[Locale.currentCode]
    }

    override fun getSharingText(): String {
        return name[Locale.currentCode] ?: ""
    }

    override fun getShareLink(): String {
        // The link is the site root, then /collection/, then sysName with a trailing slash. For
        // example, sysName "rock" gives the root followed by /collection/rock/.
        return FlavorConstants.webSite() + "/collection/" + sysName + "/"
    }

    override fun getShareId(): Int {
        return id
    }

    override val showCaseElementName: String
        get() = getName()

    override val showCaseElementCoverUrl: String
        get() = coverUrl ?: ""

    override val showCaseElementId: Int
        get() = id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeString(coverUrl)
            writeString(sysName)
            // Each map is written as its entry count, then each key string followed by its value
            // string. The Creator reads them back in exactly this sequence.
            writeInt(name.size)
            for((key, value1) in name.entries){
                writeString(key)
                writeString(value1)
            }
            writeInt(description.size)
            for((key, value1) in description.entries){
                writeString(key)
                writeString(value1)
            }
            writeInt(tracks.size)
            // Tracks are written by Track's own writeToParcel, and createFromParcel reads them
            // back through Track.CREATOR, so these two must agree.
            tracks.forEach {
                it.writeToParcel(out, flags)
            }
            // The annotation is written last, so it must also be read last.
            writeString(annotation)
        }
    }

    class Creator : Parcelable.Creator<Selection>{
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Selection {
            val id = parcel.readInt()
            val coverUrl = parcel.readString()
            val sysName = parcel.readString()
            // The count read here sizes the map and sets how many key/value pairs are read next.
            var readed = parcel.readInt()
            // Maps are built with nullable types because readString can return null. LinkedHashMap
            // keeps the entries in the order they were written.
            val name = LinkedHashMap<String?, String?>(readed)
            for (i in 0 until readed){
                name[parcel.readString()] = parcel.readString()
            }
            readed = parcel.readInt()
            val description = LinkedHashMap<String?, String?>(readed)
            for (i in 0 until readed){
                description[parcel.readString()] = parcel.readString()
            }
            readed = parcel.readInt()
            val tracks = ArrayList<Track>(readed)
            for (i in 0 until readed){
                tracks.add(Track.CREATOR.createFromParcel(parcel))
            }
            // The not-null assertion throws if the annotation string read back is null.
            val annotation = parcel.readString()!!
            // These casts to non-null maps are unchecked, which is why UNCHECKED_CAST is
            // suppressed above.
            return Selection(id, coverUrl, sysName, name as Map<String, String>, description as Map<String, String>, tracks, annotation)
        }

        override fun newArray(size: Int): Array<Selection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Selection> = Creator()
    }
}
