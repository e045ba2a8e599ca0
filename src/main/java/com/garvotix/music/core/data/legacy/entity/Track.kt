/*
 * Track models one playable track: API fields plus derived display strings, cover choices, share
 * data, stream URL lookup and Parcel round-tripping. Cover getters fall back between the track's
 * own cover, the album cover and the first person's cover, each in its own order. The Parcel
 * constructor restores the fields and rebuilds the peoples list by parsing peopleIds and loading
 * those entries from DB. getPlayingUrl looks in a companion-level cache shared by every Track
 * before calling API. Prefs and NetworkUtils come lazily from Koin, so canPlayNow reads them on
 * first use.
 */
package com.garvotix.music.core.data.legacy.entity

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.api.ApiErrorException
import com.garvotix.music.core.data.legacy.api.NetworkUnavaliableException
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.util.LocalStorageUtils
import com.garvotix.music.core.util.NetworkUtils

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class Track : IPlayable, com.garvotix.music.core.player.IPlayable, Parcelable, KoinComponent {
    // API model
    var id_int: Int = 0
    /**
     * albumId is neither written to nor read from the Parcel, so an unparceled Track has 0 here.
     */
    @Transient
    var albumId: Int = 0
    @JvmField
    var name: String = ""
    var duration_int: Int = 0
    @JvmField
    var album: Album? = null
    var state: Boolean = false
    @JvmField
    var lyrics: String? = null
    var cover_int: String? = null
    @JvmField
    var hasLyrics: Boolean = false
    @JvmField
    var peopleIds: String? = null

    constructor(id: Int, name: String, duration: Int) {
        id_int = id
        this.name = name
        duration_int = duration
    }

    override val id: Int
        get() = id_int
    override val uri: Uri
        get() = Uri.parse("id://$id")
    /**
     * Queries DB on every access; the result is not stored on the instance.
     */
    override val isLiked: Boolean
        get() = DB.instance().isTrackLiked(id)
    override val stringId: String
        get() = id.toString()
    override var coverAverageColor: Int? = null
    override var darkDominantCoverColor: Int? = null

    override val duration: Int
        get() = duration_int

    val durationString: String
        get() {
            // Splits whole seconds into minutes and a two-digit second part, so 125 becomes "2:05"
            // and 600 becomes "10:00".
            val m = duration_int / 60
            val s = duration_int % 60
            val us = if (s < 10) "0$s" else "$s"
            return "$m:$us"
        }

    override fun getShareLink(): String = "https://music.example/tracks/$id_int/"

    override fun getShareId(): Int = id_int

    /**
     * Uses cover_int when it is non-null and non-empty; otherwise uses the album cover, then the
     * first person's cover.
     */
    override val cover: String?
        get() = if (cover_int != null && cover_int!!.isNotEmpty()) cover_int
        else coverFirstAlbum

    val coverFromPeoples: String?
        get() = if (peoples.isEmpty()) {
            null
        } else {
            peoples[0].cover
        }

    val coverFromAlbum: String?
        get() = if (album != null && album!!.cover != null && album!!.cover.isNotEmpty()) {
            album!!.cover
        } else {
            null
        }

    /**
     * Prefers the first person's cover and falls back to the album cover, the reverse of
     * coverFirstAlbum.
     */
    val coverFirstPeople: String?
        get() = coverFromPeoples ?: coverFromAlbum

    val coverFirstAlbum: String?
        get() {
            val albumCover = coverFromAlbum
            return if (albumCover == null || albumCover.isEmpty()) coverFromPeoples else albumCover
        }

    /**
     * With people present, names are joined as "A, B"; with none, it uses the album's string, or
     * "" when there is no album.
     */
    val peoplesAsString: String
        get() = if (peoples.isEmpty()) {
            if (album != null) album!!.peoplesAsString else ""
        } else {
            peoples.joinToString(", ") { it.name }
        }

    /**
     * The HashSet drops duplicates, so a URL shared by the track and its album is returned once.
     */
    val allNeededCovers: Collection<String>
        get() {
            val set = HashSet<String>()
            cover_int?.also { set.add(it) }
            peoples.forEach {
                if (it.cover != null) {
                    set.add(it.cover!!)
                }
            }
            if (album != null) {
                if (album!!.cover != null) {
                    set.add(album!!.cover!!)
                }
                if (album!!.extraCover != null) {
                    set.add(album!!.extraCover!!)
                }
            }
            return set
        }

    /**
     * Property initializers run before either constructor body, so this list exists when the
     * Parcel constructor adds to it.
     */
    val peoples = ArrayList<People>()

    @Synchronized
    @Throws(ApiErrorException::class, NetworkUnavaliableException::class)
    override fun getPlayingUrl(): String {
        // A null result from API is not cached, so the next call for the same id asks API again.
        if (linksCache.containsKey(id_int)) {
            return linksCache[id_int]!!
        }
        val url = API.getTrackURL(id_int)
        if (url != null) {
            linksCache[id_int] = url
        }
        return url
    }

    override val notificationTitle: String
        get() = name

    override val notificationText: String
        get() = peoplesAsString

    /**
     * With an album and a non-empty people string this gives "A, B - Title"; otherwise it gives
     * the name alone.
     */
    override fun getComplexNotificationText(context: Context): String {
        return listOf(
                if (album != null) peoplesAsString.takeIf { s -> s.isNotEmpty() } else null,
                name
        ).mapNotNull { it }.joinToString(" - ")
    }

    override val genresAsString: String
        get() = "Genre"

    override fun getSharingText(): String? {
        return null
    }

    override fun findLocalFile(): File? {
        return get<LocalStorageUtils>().findTrackFile(id_int)
    }

    // System
    internal var hash: Int = 0

    /**
     * The result is stored in hash after the first call; id 5 gives 5 * 31 + 72 = 227. It depends
     * only on id, matching equals.
     */
    override fun hashCode(): Int {
        if (hash == 0) {
            hash = this.id * 31 + 72
        }
        return hash
    }

    override fun equals(other: Any?): Boolean = (other is Track) && this.id_int == other.id_int

    override fun toString(): String {
        return "Track { id = $id_int, name = $name }"
    }

    private val prefs by inject<Prefs>()
    private val networkUtils by inject<NetworkUtils>()

    fun canPlayNow(): Boolean {
        // && binds before ||, so a local file makes this true even in offline mode or without a
        // connection.
        return !prefs.isOffline && networkUtils.isConnected || findLocalFile() != null
    }

    // Parcelable
    protected constructor(`in`: Parcel) {
        // Fields must be read in exactly the order writeToParcel writes them; the peoples list is
        // not in the Parcel and is rebuilt from DB below.
        id_int = `in`.readInt()
        duration_int = `in`.readInt()
        name = `in`.readString() ?: ""
        album = `in`.readParcelable<Album>(Album::class.java.classLoader)
        state = `in`.readByte().toInt() != 0
        lyrics = `in`.readString()
        cover_int = `in`.readString()
        hasLyrics = `in`.readByte().toInt() != 0
        peopleIds = `in`.readString()
        if (peopleIds != null) {
            val peopleIdsList = peopleIds!!.getPeopleIdsArray()
            DB.instance().getPeoplesByIds(peopleIdsList)?.also {
                peoples.addAll(it)
            }
        }
    }

    /**
     * peoples, albumId and the cached color and hash fields are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id_int)
        dest.writeInt(duration_int)
        dest.writeString(name)
        dest.writeParcelable(album, flags)
        dest.writeByte((if (state) 1 else 0).toByte())
        dest.writeString(lyrics)
        dest.writeString(cover_int)
        dest.writeByte((if (hasLyrics) 1 else 0).toByte())
        dest.writeString(peopleIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Parses a list such as "[1, 2, 3]" into ids, skipping entries that are not numbers
    private fun String.getPeopleIdsArray(): List<Int> {
        // For "[4, 7]", removing the brackets and whitespace leaves "4,7", which splits into 4 and
        // 7. dropLastWhile drops trailing empty pieces, so "[4,]" yields only 4.
        val peopleIdsList = ArrayList<Int>()
        replace("\\[".toRegex(), "")
                .replace("\\]".toRegex(), "")
                .replace("\\s".toRegex(), "")
                .split(",".toRegex())
                .dropLastWhile(String::isEmpty)
                .forEach {
                    try {
                        peopleIdsList.add(it.toInt())
                    } catch (e: NumberFormatException) {
                    }
                }
        return peopleIdsList
    }

    companion object {
        /**
         * Keyed by track id and kept in the companion object, so cached URLs outlive single
         * instances and are shared by all of them.
         */
        private val linksCache = HashMap<Int, String>()

        @JvmField
        val CREATOR: Parcelable.Creator<Track> = object : Parcelable.Creator<Track> {
            override fun createFromParcel(source: Parcel): Track {
                return Track(source)
            }

            override fun newArray(size: Int): Array<Track?> {
                return arrayOfNulls(size)
            }
        }
    }
}
