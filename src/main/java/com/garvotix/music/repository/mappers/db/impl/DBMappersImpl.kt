/*
 * Implements DBMappersApi as field-by-field constructors: each method builds new objects from its
 * arguments and returns them, so the methods can be called in any order. Apart from the selection
 * mapper, which also reads the current locale code, the only input is the arguments. Nullable
 * source fields often get defaults here: "" for sysName and names, false for hasLyric, and an
 * empty map for descriptions. Read-side mapping nests Artist and Track models inside an Album.
 * Write-side mapping reduces models back to the flat entity fields.
 */
package com.garvotix.music.repository.mappers.db.impl

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.api.AlbumDto
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.util.Locale
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.entity.StingrayChannelEntity
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.TrackWithArtists
import com.garvotix.music.entity.productEntities.MyCollectionEntity
import com.garvotix.music.entity.selectionEntities.SelectionApiEntity
import com.garvotix.music.entity.userPlaylistEntities.UserPlaylistApiEntity
import com.garvotix.music.repository.dto.TrackDto
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackFileType
import com.garvotix.music.track.model.dao.TrackEntity

/**
 * Methods keep no state between calls; each result depends only on the arguments passed in.
 */
class DBMappersImpl(
    private val prefs: Prefs
) : DBMappersApi {

    /**
     * Every field is copied unchanged, with no defaults filled in, unlike the track and album
     * mappers below.
     */
    override fun mapUserPlaylist(userPlaylistEntity: UserPlaylistApiEntity) = UserPlaylistEntity(
        id = userPlaylistEntity.id,
        position = userPlaylistEntity.position,
        title = userPlaylistEntity.title,
        subtitle = userPlaylistEntity.subtitle,
        isPublic = userPlaylistEntity.isPublic,
        itemCount = userPlaylistEntity.itemCount,
        partnerId = userPlaylistEntity.partnerId,
        guid = userPlaylistEntity.guid,
        playlistContentTypeId = userPlaylistEntity.playlistContentTypeId
    )

    /**
     * A null sysName becomes "" and a null hasLyric becomes false. coverUrl is stored under cover,
     * and the file type is passed through as given.
     */
    override fun mapMyCollectionTrack(track: MyCollectionEntity.Track): TrackEntity =
        TrackEntity(
            id = track.id,
            name = track.name,
            cover = track.coverUrl,
            sysName = track.sysName ?: "",
            albumId = track.albumId,
            movement = track.movement,
            isNew = track.isNew,
            isTop = track.isTop,
            hasLyric = track.hasLyric ?: false,
            fileType = track.trackFileType
        )

    /**
     * The year is stored as text via toString(), so a year of 1998 becomes releaseYear "1998".
     */
    override fun mapMyCollectionAlbum(album: MyCollectionEntity.Album): AlbumEntity {
        return AlbumEntity(
            id = album.id,
            name = album.name,
            coverUrl = album.coverUrl,
            releaseYear = album.year.toString(),
            sysName = album.sysName ?: ""
        )
    }

    /**
     * A missing description becomes an empty map. genresName is always null because the collection
     * artist supplies no genres here.
     */
    override fun mapMyCollectionArtist(artist: MyCollectionEntity.Artist): ArtistEntity {
        return ArtistEntity(
            id = artist.id,
            name = artist.name,
            coverUrl = artist.coverUrl,
            description = artist.description ?: mapOf(),
            sysName = artist.sysName ?: "",
            genresName = null
        )
    }

    /**
     * id, cover, sysName and name come from the collection entry, while description, position and
     * annotation come from the stored row so those values survive a rewrite. With a null row the
     * result gets an empty description map, a null position and an annotation of "".
     */
    override fun mapMyCollectionSelection(
        selection: MyCollectionEntity.Selection,
        selectionDBFromDBEntity: SelectionEntity?
    ): SelectionEntity = SelectionEntity(
        id = selection.id,
        coverUrl = selection.coverUrl,
        sysName = selection.sysName,
        name = selection.name,
        description = selectionDBFromDBEntity?.description ?: mapOf(),
        position = selectionDBFromDBEntity?.position,
        annotation = selectionDBFromDBEntity?.annotation ?: ""
    )

    /**
     * position is always null here. The annotation is a lookup in the per-locale map by
     * Locale.currentCode, so a null map or a missing key for the current code stores a null
     * annotation; for example, a map with only "en" read under "de" gives null.
     */
    override fun mapSelectionApiToSelectionDB(
        id: Int,
        selection: SelectionApiEntity
    ): SelectionEntity = SelectionEntity(
        id = id,
        coverUrl = selection.selection.coverUrl,
        sysName = selection.selection.sysName,
        name = selection.selection.name,
        description = selection.selection.description,
        position = null,
        annotation = selection.selection.annotation?.get(Locale.currentCode)
    )

    /**
     * A null name becomes "" and a null hasLyric becomes false. Cover, sysName and albumId come
     * from TrackDto's getter methods rather than plain fields.
     */
    override fun mapSelectionTracksApiToTracks(
        selectionTrack: TrackDto
    ): TrackEntity = TrackEntity(
        id = selectionTrack.id,
        name = selectionTrack.name ?: "",
        cover = selectionTrack.getCoverUrl(),
        sysName = selectionTrack.getSysName(),
        albumId = selectionTrack.getAlbumId(),
        isNew = selectionTrack.isNew,
        isTop = selectionTrack.isTop,
        movement = selectionTrack.movement,
        fileType = selectionTrack.trackFileType,
        hasLyric = selectionTrack.hasLyric ?: false
    )

    /**
     * Unlike mapMyCollectionAlbum, year and sysName are passed as given, with no toString() and no
     * "" default.
     */
    override fun mapAlbumApiToAlbumDB(album: AlbumDto): AlbumEntity =
        AlbumEntity(
            id = album.album.id,
            name = album.album.name,
            coverUrl = album.album.coverUrl,
            releaseYear = album.album.year,
            sysName = album.album.sysName
        )

    /**
     * The tracks keep their list order, and an empty list yields an empty list. Each entity takes
     * the albumId argument instead of anything from the DTO.
     */
    override fun mapTrackAlbumApiToTrack(
        albumId: Int,
        tracks: List<TrackDto>
    ): List<TrackEntity> =
        tracks.map { trackDto ->
            TrackEntity(
                id = trackDto.id,
                name = trackDto.name ?: "",
                cover = trackDto.getCoverUrl(),
                sysName = trackDto.getSysName(),
                albumId = albumId,
                isTop = trackDto.isTop,
                movement = trackDto.movement,
                isNew = trackDto.isNew,
                fileType = trackDto.trackFileType,
                hasLyric = trackDto.hasLyric ?: false
            )
        }


    /**
     * Album-level artists get full fields with tracks and albums set to null, while per-track
     * artists get only id, name and coverUrl. Each track's fileType string is parsed back with
     * TrackFileType.fromString. isDownloaded is true exactly when the track's relation holds a
     * downloadDB row.
     */
    override fun mapAlbumWithTracksDbToAlbum(albumWithTracksAndArtists: AlbumWithTracksAndArtists): Album =
        Album(
            id = albumWithTracksAndArtists.albumDB.id,
            name = albumWithTracksAndArtists.albumDB.name,
            coverUrl = albumWithTracksAndArtists.albumDB.coverUrl,
            releaseYear = albumWithTracksAndArtists.albumDB.releaseYear,
            sysName = albumWithTracksAndArtists.albumDB.sysName,
            artists = albumWithTracksAndArtists.artists.map { artist ->
                Artist(
                    id = artist.id,
                    name = artist.name,
                    coverUrl = artist.coverUrl,
                    description = artist.description,
                    genresName = artist.genresName,
                    tracks = null,
                    sysName = artist.sysName,
                    albums = null
                )
            },
            tracks = albumWithTracksAndArtists.tracks.map { trackWithArtists ->
                Track(
                    id = trackWithArtists.trackWithDownload.trackDB.id,
                    name = trackWithArtists.trackWithDownload.trackDB.name,
                    cover = trackWithArtists.trackWithDownload.trackDB.cover,
                    artists = trackWithArtists.artists.map { artist ->
                        Artist(
                            id = artist.id,
                            name = artist.name,
                            coverUrl = artist.coverUrl,
                        )
                    },
                    sysName = trackWithArtists.trackWithDownload.trackDB.sysName,
                    albumId = trackWithArtists.trackWithDownload.trackDB.albumId,
                    isTop = trackWithArtists.trackWithDownload.trackDB.isTop,
                    movement = trackWithArtists.trackWithDownload.trackDB.movement,
                    isNew = trackWithArtists.trackWithDownload.trackDB.isNew,
                    fileType = TrackFileType.fromString(trackWithArtists.trackWithDownload.trackDB.fileType),
                    hasLyric = trackWithArtists.trackWithDownload.trackDB.hasLyric,
                    isDownloaded = trackWithArtists.trackWithDownload.downloadDB != null
                )
            }
        )

    /**
     * The entity's id becomes the model's channelId; the other fields are copied as is.
     */
    override fun mapStingrayChannelEntityToStingrayChannelModel(stingrayChannelEntity: StingrayChannelEntity): StingrayChannel =
        StingrayChannel(
            channelId = stingrayChannelEntity.id,
            name = stingrayChannelEntity.name,
            genre = stingrayChannelEntity.genre,
            coverUrl = stingrayChannelEntity.coverUrl
        )

    /**
     * A null cover is stored as "" and fileType is stored as the enum's type string, or null when
     * the track has none. The model's download state is not carried into the entity.
     */
    override fun mapTrackToTrackEntity(track: Track) = TrackEntity(
        id = track.id,
        name = track.name,
        cover = track.cover.orEmpty(),
        sysName = track.sysName,
        albumId = track.albumId,
        movement = track.movement,
        isNew = track.isNew,
        isTop = track.isTop,
        hasLyric = track.hasLyric,
        fileType = track.fileType?.type
    )

    /**
     * Only the flat artist fields are copied; any tracks or albums held by the model are dropped.
     */
    override fun mapArtistToArtistEntity(artist: Artist): ArtistEntity =
        ArtistEntity(
            id = artist.id,
            name = artist.name,
            coverUrl = artist.coverUrl,
            description = artist.description,
            genresName = artist.genresName,
            sysName = artist.sysName
        )

}
