/*
 * Converts data among three shapes: network DTOs from catalog, search, auth and subscription
 * responses; database entities and relation objects; and the app's domain models such as Track,
 * Artist, Album, Selection, ShowCase and User. Each mapping depends only on its arguments, apart
 * from reads of Locale.currentCode and two RemoteConfig flags. The relation-to-model methods reuse
 * mapTrackEntityWithArtistsToTrack and mapArtistEntityToArtist. These two call each other, but
 * nested artists are always given an empty track list, so nesting stops after one level. Many
 * nullable DTO fields are replaced by empty strings, empty collections, false or orZero defaults
 * before they reach the models.
 */
package com.garvotix.music.app_entities.mappers.impl

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.app_entities.subscription.SubscriptionAlias
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.app_entities.user.TokenData
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserInfo
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.api.ArtistAlbumsDto
import com.garvotix.music.artist.modal.api.ArtistFullDto
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.entity.ShowCaseEntity
import com.garvotix.music.db.entity.StingrayChannelEntity
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.ArtistWithTracksAndAlbums
import com.garvotix.music.db.relation.SelectionWithTracks
import com.garvotix.music.db.relation.ShowCaseWithSelections
import com.garvotix.music.db.relation.TrackWithArtists
import com.garvotix.music.db.relation.UserPlaylistWithTracks
import com.garvotix.music.entity.authEntities.AuthResponse
import com.garvotix.music.entity.authEntities.SubscriptionAvailableApi
import com.garvotix.music.entity.authEntities.SubscriptionStatusApi
import com.garvotix.music.entity.catalogEntities.RadioStationDto
import com.garvotix.music.entity.catalogEntities.SelectionGroupEntity
import com.garvotix.music.entity.searchEntities.SearchEntity
import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.repository.dto.ArtistDto
import com.garvotix.music.repository.dto.StingrayChannelDto
import com.garvotix.music.repository.dto.TrackDto
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackFileType
import com.garvotix.music.track.model.dao.TrackEntity

/**
 * Implements AppEntitiesMapperApi; each override builds a new model or entity from its arguments
 * and keeps nothing between calls.
 */
class AppEntitiesMapperImpl(private val prefs: Prefs) : AppEntitiesMapperApi {

    /**
     * Builds a UserPlaylist from the playlist row plus a separately supplied track list; tracks
     * are mapped in the given order through mapTrackEntityWithArtistsToTrack and are not checked
     * against the playlist's itemCount.
     */
    override fun mapUserPlaylistDBToPlaylist(
        userPlaylist: UserPlaylistEntity,
        tracks: List<TrackWithArtists>
    ): UserPlaylist =
        UserPlaylist(
            userPlaylist.id,
            userPlaylist.position,
            userPlaylist.title,
            userPlaylist.subtitle,
            userPlaylist.isPublic,
            userPlaylist.itemCount,
            userPlaylist.partnerId,
            userPlaylist.guid,
            userPlaylist.playlistContentTypeId,
            tracks.map { trackDB ->
                mapTrackEntityWithArtistsToTrack(trackWithArtists = trackDB)
            }
        )

    /**
     * Turns a playlist TrackDto into a TrackEntity for storage; a null name becomes an empty
     * string and a null hasLyric becomes false, while trackFileType is stored as the DTO gives it
     * and only parsed with TrackFileType.fromString when read back as a Track.
     */
    override fun mapPlaylistTrackToTrackEntity(playlistTrack: TrackDto): TrackEntity =
        TrackEntity(
            playlistTrack.id,
            playlistTrack.name.orEmpty(),
            playlistTrack.getCoverUrl(),
            playlistTrack.getSysName(),
            playlistTrack.getAlbumId(),
            playlistTrack.movement,
            playlistTrack.isNew,
            playlistTrack.isTop,
            playlistTrack.hasLyric ?: false,
            playlistTrack.trackFileType
        )

    /**
     * Builds a Track from a stored track, its download row and its artists. The downloaded flag is
     * true exactly when a download row is attached. Each artist is mapped with an empty track
     * list, which stops this method and mapArtistEntityToArtist from recursing into each other.
     */
    override fun mapTrackEntityWithArtistsToTrack(trackWithArtists: TrackWithArtists): Track =
        Track(
            trackWithArtists.trackWithDownload.trackDB.id,
            trackWithArtists.trackWithDownload.trackDB.name,
            trackWithArtists.trackWithDownload.trackDB.cover,
            trackWithArtists.artists.map { artistEntity ->
                mapArtistEntityToArtist(artistEntity = artistEntity, tracksEntity = emptyList())
            },
            trackWithArtists.trackWithDownload.trackDB.sysName,
            trackWithArtists.trackWithDownload.trackDB.albumId,
            if (trackWithArtists.trackWithDownload.downloadDB != null) true else false,
            trackWithArtists.trackWithDownload.trackDB.movement,
            trackWithArtists.trackWithDownload.trackDB.isNew,
            trackWithArtists.trackWithDownload.trackDB.isTop,
            trackWithArtists.trackWithDownload.trackDB.hasLyric,
            TrackFileType.fromString(trackWithArtists.trackWithDownload.trackDB.fileType)
        )

    /**
     * Copies the artist row and maps the supplied tracks through mapTrackEntityWithArtistsToTrack,
     * leaving albums null; callers passing emptyList get an artist with no tracks, as the track
     * and album mappers in this class do.
     */
    override fun mapArtistEntityToArtist(artistEntity: ArtistEntity, tracksEntity: List<TrackWithArtists>): Artist =
        Artist(
            artistEntity.id,
            artistEntity.name,
            artistEntity.coverUrl,
            artistEntity.description,
            artistEntity.genresName,
            tracksEntity.map { trackEntity ->
                mapTrackEntityWithArtistsToTrack(trackWithArtists = trackEntity)
            },
            artistEntity.sysName,
            null
        )

    /**
     * Builds a full artist with tracks and albums from the relation, inlining the track mapping
     * instead of calling mapTrackEntityWithArtistsToTrack, so a change to Track fields must be
     * repeated here.
     */
    override fun mapArtistWithTracksAndAlbumsToArtist(artist: ArtistWithTracksAndAlbums): Artist =
        Artist(
            artist.artistDB.id,
            artist.artistDB.name,
            artist.artistDB.coverUrl,
            artist.artistDB.description,
            artist.artistDB.genresName,
            artist.tracks.map {
                // Nested artists keep only id, name and cover URL through the three-argument
                // Artist constructor, so they carry no description, genres or tracks.
                Track(
                    it.trackWithDownload.trackDB.id,
                    it.trackWithDownload.trackDB.name,
                    it.trackWithDownload.trackDB.cover,
                    it.artists.map { artistEntity ->
                        Artist(
                            artistEntity.id,
                            artistEntity.name,
                            artistEntity.coverUrl
                        )
                    },
                    it.trackWithDownload.trackDB.sysName,
                    it.trackWithDownload.trackDB.albumId,
                    it.trackWithDownload.downloadDB != null,
                    it.trackWithDownload.trackDB.movement,
                    it.trackWithDownload.trackDB.isNew,
                    it.trackWithDownload.trackDB.isTop,
                    it.trackWithDownload.trackDB.hasLyric,
                    TrackFileType.fromString(it.trackWithDownload.trackDB.fileType)
                )
            },
            artist.artistDB.sysName,
            artist.albums.map {
                // Albums are built from the album rows alone, with no artist or track lists.
                Album(
                    it.id,
                    it.name,
                    it.releaseYear,
                    it.sysName,
                    it.coverUrl
                )
            }
        )

    /**
     * Maps a history TrackDto to a Track with the downloaded flag supplied by the caller; sysName
     * is set to an empty string rather than read from the DTO, and each artistsList entry becomes
     * an Artist with only id, name and cover.
     */
    override fun mapTrackHistoryToTrack(track: TrackDto, isDownloaded: Boolean): Track =
        Track(
            track.id,
            track.name.orEmpty(),
            track.getCoverUrl(),
            track.artistsList.map { artistDto ->
                Artist(
                    artistDto.id,
                    artistDto.getName(),
                    artistDto.getCoverUrl()
                )
            },
            "",
            track.getAlbumId(),
            isDownloaded,
            track.movement,
            track.isNew,
            track.isTop,
            track.hasLyric ?: false,
            TrackFileType.fromString(track.trackFileType)
        )

    /**
     * Only the nested artist object of the ArtistFullDto is read; the other parts of the DTO are
     * ignored by this method.
     */
    override fun mapArtistDtoToArtistEntity(artistDto: ArtistFullDto): ArtistEntity =
        ArtistEntity(
            artistDto.artist.id,
            artistDto.artist.getName(),
            artistDto.artist.getCoverUrl(),
            artistDto.artist.description,
            artistDto.artist.genresName,
            artistDto.artist.getSysName()
        )

    /**
     * Same field mapping as mapPlaylistTrackToTrackEntity and
     * mapSelectionTracksApiEntityToTrackDB, so a change to the TrackEntity layout must be made in
     * all three.
     */
    override fun mapArtistTracksDtoToTrackEntity(artistDtoTrack: TrackDto): TrackEntity =
        TrackEntity(
            artistDtoTrack.id,
            artistDtoTrack.name.orEmpty(),
            artistDtoTrack.getCoverUrl(),
            artistDtoTrack.getSysName(),
            artistDtoTrack.getAlbumId(),
            artistDtoTrack.movement,
            artistDtoTrack.isNew,
            artistDtoTrack.isTop,
            artistDtoTrack.hasLyric ?: false,
            artistDtoTrack.trackFileType
        )

    /**
     * Only id, name and cover URL are passed, so the remaining ArtistEntity columns come from that
     * constructor rather than from the DTO.
     */
    override fun mapArtistTrackArtistDtoToArtistEntity(artistDtoTrackArtists: ArtistDto): ArtistEntity =
        ArtistEntity(
            artistDtoTrackArtists.id,
            artistDtoTrackArtists.getName(),
            artistDtoTrackArtists.getCoverUrl()
        )

    /**
     * The slot that mapAlbumToAlbumDBEntity fills with album.sysName receives an empty string
     * here.
     */
    override fun mapArtistAlbumsDtoToAlbumEntity(artistDtoAlbum: ArtistFullDto.Album): AlbumEntity =
        AlbumEntity(
            artistDtoAlbum.id,
            artistDtoAlbum.name,
            artistDtoAlbum.coverUrl,
            artistDtoAlbum.releaseYear,
            ""
        )

    /**
     * Null localized names become an empty map so the stored ShowCaseEntity always has a non-null
     * names map.
     */
    override fun mapShowCaseApiEntityToShowCaseDB(showCase: SelectionGroupEntity.ShowCase): ShowCaseEntity =
        ShowCaseEntity(
            showCase.id,
            showCase.templateTypeId,
            showCase.names ?: emptyMap(),
            showCase.sysName,
            showCase.position
        )

    /**
     * Names and descriptions default to empty maps, but the annotation is reduced to the single
     * entry for Locale.currentCode at mapping time; a missing annotation map or missing locale key
     * stores null, and a later locale change does not alter the stored text.
     */
    override fun mapShowCaseSelectionDtoToSelectionEntity(selection: SelectionGroupEntity.ShowCase.Selections): SelectionEntity =
        SelectionEntity(
            selection.id,
            selection.coverUrl,
            selection.sysName,
            selection.names ?: emptyMap(),
            selection.description ?: emptyMap(),
            selection.position,
            selection.annotation?.get(Locale.currentCode)
        )

    /**
     * Same TrackDto-to-TrackEntity mapping as the playlist and artist track methods, applied to
     * selection tracks.
     */
    override fun mapSelectionTracksApiEntityToTrackDB(track: TrackDto): TrackEntity =
        TrackEntity(
            track.id,
            track.name.orEmpty(),
            track.getCoverUrl(),
            track.getSysName(),
            track.getAlbumId(),
            track.movement,
            track.isNew,
            track.isTop,
            track.hasLyric ?: false,
            track.trackFileType
        )

    /**
     * Selections are ordered with the
     * AppEntitiesMapperImplMapShowCaseDBEntityToShowCaseInlinedSortedByClosure comparator before
     * mapping, so the ShowCase lists them in that order rather than in the relation's load order;
     * each then goes through mapSelectionEntityToSelection.
     */
    override fun mapShowCaseDBEntityToShowCase(showCaseEntity: ShowCaseWithSelections): ShowCase =
        ShowCase(
            showCaseEntity.showCaseEntity.showCaseId,
            showCaseEntity.showCaseEntity.templateTypeId,
            showCaseEntity.showCaseEntity.names,
            showCaseEntity.selections.sortedWith(AppEntitiesMapperImplMapShowCaseDBEntityToShowCaseInlinedSortedByClosure()).map { selectionDB ->
                mapSelectionEntityToSelection(selectionWithTracks = selectionDB)
            },
            showCaseEntity.showCaseEntity.sysName
        )

    /**
     * Maps a selection and its tracks through mapTrackEntityWithArtistsToTrack; a null stored
     * annotation becomes an empty string.
     */
    override fun mapSelectionEntityToSelection(selectionWithTracks: SelectionWithTracks): Selection =
        Selection(
            selectionWithTracks.selectionDB.id,
            selectionWithTracks.selectionDB.coverUrl,
            selectionWithTracks.selectionDB.sysName,
            selectionWithTracks.selectionDB.name,
            selectionWithTracks.selectionDB.description,
            selectionWithTracks.tracks.map { trackEntity ->
                mapTrackEntityWithArtistsToTrack(trackWithArtists = trackEntity)
            },
            selectionWithTracks.selectionDB.annotation.orEmpty()
        )

    /**
     * Gives the same result as mapUserPlaylistDBToPlaylist, except that the playlist row and its
     * tracks arrive together in one relation object.
     */
    override fun mapUserPlaylistWithTracksToUserPlaylist(userPlaylistWithTracks: UserPlaylistWithTracks): UserPlaylist =
        UserPlaylist(
            userPlaylistWithTracks.userPlaylistEntity.id,
            userPlaylistWithTracks.userPlaylistEntity.position,
            userPlaylistWithTracks.userPlaylistEntity.title,
            userPlaylistWithTracks.userPlaylistEntity.subtitle,
            userPlaylistWithTracks.userPlaylistEntity.isPublic,
            userPlaylistWithTracks.userPlaylistEntity.itemCount,
            userPlaylistWithTracks.userPlaylistEntity.partnerId,
            userPlaylistWithTracks.userPlaylistEntity.guid,
            userPlaylistWithTracks.userPlaylistEntity.playlistContentTypeId,
            userPlaylistWithTracks.tracks.map { trackEntity ->
                mapTrackEntityWithArtistsToTrack(trackWithArtists = trackEntity)
            }
        )

    /**
     * Attaches only those artists whose id appears in track.artistIds, in the order of the artists
     * list. Example: artistIds [1, 3] with artists 1, 2, 3 gives artists 1 and 3; a null artists
     * list or null artistIds gives no artists.
     */
    override fun mapArtistTracksEntityToTrackList(
        track: TrackDto,
        artists: List<ArtistDto>?,
        isDownloaded: Boolean
    ): Track =
        Track(
            track.id,
            track.name.orEmpty(),
            track.getCoverUrl(),
            artists.orEmpty().filter { artistDto ->
                track.artistIds.orEmpty().contains(artistDto.id)
            }.map {
                // Matched artists get a null cover URL, since only id and name are carried over.
                Artist(
                    it.id,
                    it.getName(),
                    null
                )
            },
            track.getSysName(),
            track.getAlbumId(),
            isDownloaded,
            track.movement,
            track.isNew,
            track.isTop,
            track.hasLyric ?: false,
            TrackFileType.fromString(track.trackFileType)
        )

    /**
     * An artist is kept only when its id is in album.artistIds, as in the track variant; null
     * releaseYear and sysName become empty strings and the track list is always empty.
     */
    override fun mapArtistAlbumsEntityToAlbumList(
        album: ArtistAlbumsDto.Album,
        artists: List<ArtistAlbumsDto.Artist>?
    ): Album =
        Album(
            album.id,
            album.name,
            album.coverUrl,
            album.releaseYear.orEmpty(),
            album.sysName.orEmpty(),
            artists.orEmpty().filter { artistDto ->
                album.artistIds.orEmpty().contains(artistDto.id)
            }.map {
                // Each matched artist is built with a null cover URL.
                Artist(
                    it.id,
                    it.name,
                    null
                )
            },
            emptyList()
        )

    /**
     * Produces the same fields as mapSelectionEntityToSelection but inlines the track mapping, so
     * nested artists carry only id, name and cover URL; Track field changes must also be made
     * here.
     */
    override fun mapSelectionDBToSelection(selection: SelectionWithTracks): Selection =
        Selection(
            selection.selectionDB.id,
            selection.selectionDB.coverUrl,
            selection.selectionDB.sysName,
            selection.selectionDB.name,
            selection.selectionDB.description,
            selection.tracks.map { trackWithArtists ->
                Track(
                    trackWithArtists.trackWithDownload.trackDB.id,
                    trackWithArtists.trackWithDownload.trackDB.name,
                    trackWithArtists.trackWithDownload.trackDB.cover,
                    trackWithArtists.artists.map { artistEntity ->
                        Artist(
                            artistEntity.id,
                            artistEntity.name,
                            artistEntity.coverUrl
                        )
                    },
                    trackWithArtists.trackWithDownload.trackDB.sysName,
                    trackWithArtists.trackWithDownload.trackDB.albumId,
                    trackWithArtists.trackWithDownload.downloadDB != null,
                    trackWithArtists.trackWithDownload.trackDB.movement,
                    trackWithArtists.trackWithDownload.trackDB.isNew,
                    trackWithArtists.trackWithDownload.trackDB.isTop,
                    trackWithArtists.trackWithDownload.trackDB.hasLyric,
                    TrackFileType.fromString(trackWithArtists.trackWithDownload.trackDB.fileType)
                )
            },
            selection.selectionDB.annotation.orEmpty()
        )

    /**
     * Artists are mapped with empty track lists, while tracks go through
     * mapTrackEntityWithArtistsToTrack and bring their own artist lists.
     */
    override fun mapAlbumWithTracksAndArtistsToAlbum(albumWithTracksAndArtists: AlbumWithTracksAndArtists): Album =
        Album(
            albumWithTracksAndArtists.albumDB.id,
            albumWithTracksAndArtists.albumDB.name,
            albumWithTracksAndArtists.albumDB.coverUrl,
            albumWithTracksAndArtists.albumDB.releaseYear,
            albumWithTracksAndArtists.albumDB.sysName,
            albumWithTracksAndArtists.artists.map { artistEntity ->
                mapArtistEntityToArtist(artistEntity = artistEntity, tracksEntity = emptyList())
            },
            albumWithTracksAndArtists.tracks.map { trackEntity ->
                mapTrackEntityWithArtistsToTrack(trackWithArtists = trackEntity)
            }
        )

    /**
     * Prepares an album for storage; artist and track lists are dropped and a null sysName is
     * stored as an empty string.
     */
    override fun mapAlbumToAlbumDBEntity(album: Album): AlbumEntity =
        AlbumEntity(
            album.id,
            album.name,
            album.coverUrl,
            album.releaseYear,
            album.sysName.orEmpty()
        )

    /**
     * A search album keeps its artists as id and name with null covers; a null artists list gives
     * an empty list and tracks are always empty.
     */
    override fun mapAlbumApiToAlbum(album: SearchEntity.Response.Album): Album =
        Album(
            album.id,
            album.name,
            album.coverUrl,
            album.releaseYear,
            album.sysName,
            album.artists?.map { artistApiDto ->
                Artist(
                    artistApiDto.id,
                    artistApiDto.name,
                    null
                )
            } ?: emptyList(),
            emptyList()
        )

    /**
     * Builds the search result from three optional lists. Albums and artists are used through an
     * as? ArrayList cast, falling back to a new empty ArrayList when the source is null or the
     * cast fails. Tracks are copied into a new ArrayList. Every search track gets a downloaded
     * flag of false.
     */
    override fun mapSearchApiToSearchResult(searchApi: SearchEntity.Response): StandaloneSearchResult =
        StandaloneSearchResult(
            searchApi.albums?.map { albumApiDto ->
                mapAlbumApiToAlbum(album = albumApiDto)
            } as? ArrayList<Album> ?: ArrayList(),
            searchApi.artists?.map { artistApiDto ->
                Artist(
                    artistApiDto.id,
                    artistApiDto.getName(),
                    artistApiDto.getCoverUrl()
                )
            } as? ArrayList<Artist> ?: ArrayList(),
            ArrayList(
                searchApi.tracks?.map { trackApiDto ->
                    Track(
                        trackApiDto.id,
                        trackApiDto.name.orEmpty(),
                        trackApiDto.getCoverUrl(),
                        trackApiDto.artistsList.map { artistApiDto ->
                            Artist(
                                artistApiDto.id,
                                artistApiDto.getName(),
                                artistApiDto.getCoverUrl()
                            )
                        },
                        trackApiDto.getSysName(),
                        trackApiDto.getAlbumId(),
                        false,
                        trackApiDto.movement,
                        trackApiDto.isNew,
                        trackApiDto.isTop,
                        trackApiDto.hasLyric ?: false,
                        TrackFileType.fromString(trackApiDto.trackFileType)
                    )
                } ?: emptyList()
            )
        )

    /**
     * Combines the current subscription status with the catalogue of available subscriptions.
     * Trial, alias, currency, price, name and description all come from the first catalogue entry
     * whose id equals currentSubscriptionTypeId, searched again for each field. Example: a current
     * id matching an entry with trial 7 yields trial 7. With no matching entry the numbers come
     * from orZero, the strings are empty, and the alias is parsed from an empty string.
     */
    override fun mapSubscriptionApiToSubscription(
        subscriptionStatusApi: SubscriptionStatusApi,
        subscriptionsList: List<SubscriptionAvailableApi>
    ): UserSubscription =
        UserSubscription(
            subscriptionStatusApi.currentSubscriptionTypeId.orEmpty(),
            PaymentType.fromInt(subscriptionStatusApi.currentPaymentSystemId),
            SubscriptionStatus.fromInt(subscriptionStatusApi.status),
            subscriptionStatusApi.accessExpiredAt,
            SubscriptionAccessState.fromString(subscriptionStatusApi.accessState.orEmpty()),
            subscriptionStatusApi.hasTrialUsed,
            subscriptionsList.find { subscriptionAvailableApi ->
                subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
            }?.trial.orZero(),
            SubscriptionAlias.fromString(
                subscriptionsList.find { subscriptionAvailableApi ->
                    subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
                }?.alias.orEmpty()
            ),
            subscriptionsList.find { subscriptionAvailableApi ->
                subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
            }?.currency.orEmpty(),
            subscriptionsList.find { subscriptionAvailableApi ->
                subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
            }?.price.orZero(),
            subscriptionsList.find { subscriptionAvailableApi ->
                subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
            }?.name.orEmpty(),
            subscriptionsList.find { subscriptionAvailableApi ->
                subscriptionStatusApi.currentSubscriptionTypeId == subscriptionAvailableApi.id
            }?.description.orEmpty(),
            buildList {
                // Starts from the payment systems the status lets the user choose, in the order
                // the response lists them.
                addAll(
                    subscriptionStatusApi.choosablePaymentSystems.mapNotNull {
                        // Ids that PaymentType.fromInt turns into null are dropped by mapNotNull.
                        PaymentType.fromInt(it)
                    }
                )
                // The bank card method is removed when the RemoteConfig flag hides it; remove
                // drops one matching entry and does nothing when none is present.
                if (!RemoteConfig.isBankCardPaymentVisible)
                    remove(PaymentType.PAYMENT_BY_PAYME)

                // The in-app method is removed when RemoteConfig marks in-app payment unavailable,
                // so the offered list reflects the flag values at the moment of mapping.
                if (!RemoteConfig.isInAppPaymentAvailable)
                    remove(PaymentType.PAYMENT_BY_GOOGLE_PAY)
            }
        )

    /**
     * Assembles the User from the auth response, an already built subscription and the catalogue;
     * sub is used as given and is not rebuilt from subscriptionsList here.
     */
    override fun mapUserFromApiToUser(
        authResponse: AuthResponse,
        sub: UserSubscription,
        subscriptionsList: List<SubscriptionAvailableApi>
    ): User =
        User(
            UserInfo(
                authResponse.user.phone,
                authResponse.user.guid,
                authResponse.user.partnerId,
                authResponse.isFavoriteFlowCompleted,
                authResponse.subscriptionActivateMeltetra,
                authResponse.user.isNew,
                authResponse.user.isTest,
                authResponse.user.isEmailConfirmed,
                authResponse.user.isPhoneConfirmed,
                authResponse.user.operator
            ),
            sub,
            TokenData(
                authResponse.tokenRefresh,
                authResponse.tokenJWT,
                authResponse.token
            ),
            subscriptionsList.map { subscriptionAvailableApi ->
                subscriptionAvailableApi.toAvailableSub()
            }
        )

    /**
     * Converts one catalogue entry for the user's available subscriptions; unlike the choosable
     * systems in mapSubscriptionApiToSubscription, these allowed payment systems are not filtered
     * by RemoteConfig.
     */
    private fun SubscriptionAvailableApi.toAvailableSub(): AvailableSubscription =
        AvailableSubscription(
            id,
            alias,
            price,
            currency,
            trial,
            name,
            description,
            allowedPaymentSystem.mapNotNull {
                // Payment system ids that fromInt maps to null are skipped.
                PaymentType.fromInt(it)
            }
        )

    /**
     * Each nullable station field is defaulted, the id through orZero and each string to an empty
     * string.
     */
    override fun mapRadioStationDtoToStationModel(dto: RadioStationDto): Station =
        Station(
            dto.id.orZero(),
            dto.name.orEmpty(),
            dto.streamLink.orEmpty(),
            dto.coverUrl.orEmpty(),
            dto.description.orEmpty(),
            dto.sysName.orEmpty()
        )

    /**
     * Builds a model Artist with empty track and album lists; only the artist's own fields are
     * mapped.
     */
    override fun mapArtistDtoToArtistModel(artistDto: ArtistDto): Artist =
        Artist(
            artistDto.id,
            artistDto.getName(),
            artistDto.getCoverUrl(),
            artistDto.description,
            artistDto.genresName,
            emptyList(),
            artistDto.getSysName(),
            emptyList()
        )

    /**
     * Null name, cover URL and genre become empty strings and a null position goes through orZero
     * before the channel is stored.
     */
    override fun mapStingrayChannelDtoToStingrayChannelEntity(
        stingrayChannelDto: StingrayChannelDto
    ): StingrayChannelEntity =
        StingrayChannelEntity(
            stingrayChannelDto.id,
            stingrayChannelDto.name.orEmpty(),
            stingrayChannelDto.coverUrl.orEmpty(),
            stingrayChannelDto.genre.orEmpty(),
            stingrayChannelDto.position.orZero()
        )
}
