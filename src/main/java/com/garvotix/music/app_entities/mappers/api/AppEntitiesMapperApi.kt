/*
 * Declares one-way conversions between network DTOs, database entities and relation classes, and
 * the app's models such as User, Track, Album, Artist, ShowCase and Selection. Each method is
 * named by its source and target, so moving data from the API into storage and then to the screen
 * chains several calls: a DTO becomes an entity to save, and the loaded relation becomes a model.
 * Extending KoinComponent lets implementations resolve their own dependencies through Koin.
 */
package com.garvotix.music.app_entities.mappers.api

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.app_entities.ShowCase
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.api.ArtistAlbumsDto
import com.garvotix.music.artist.modal.api.ArtistFullDto
import com.garvotix.music.artist.modal.dao.ArtistEntity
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
import com.garvotix.music.track.model.dao.TrackEntity

import org.koin.core.component.KoinComponent

/**
 * No method here is suspending, so every mapping runs synchronously on the caller's thread.
 */
interface AppEntitiesMapperApi : KoinComponent {

    /**
     * Takes a UserSubscription, the type mapSubscriptionApiToSubscription returns, so that call
     * naturally comes first.
     */
    fun mapUserFromApiToUser(
        authResponse: AuthResponse,
        sub: UserSubscription,
        subscriptionsList: List<SubscriptionAvailableApi>
    ): User

    /**
     * Receives the same kind of available-subscriptions list that mapUserFromApiToUser takes.
     */
    fun mapSubscriptionApiToSubscription(
        subscriptionStatusApi: SubscriptionStatusApi,
        subscriptionsList: List<SubscriptionAvailableApi>
    ): UserSubscription

    fun mapArtistDtoToArtistModel(artistDto: ArtistDto): Artist

    fun mapSearchApiToSearchResult(searchApi: SearchEntity.Response): StandaloneSearchResult

    /**
     * AppEntitiesMapperImplMapShowCaseDBEntityToShowCaseInlinedSortedByClosure orders the
     * SelectionWithTracks values of such a relation by position.
     */
    fun mapShowCaseDBEntityToShowCase(showCaseEntity: ShowCaseWithSelections): ShowCase

    /**
     * The nested selections are mapped by mapShowCaseSelectionDtoToSelectionEntity, not here.
     */
    fun mapShowCaseApiEntityToShowCaseDB(showCase: SelectionGroupEntity.ShowCase): ShowCaseEntity

    fun mapShowCaseSelectionDtoToSelectionEntity(selection: SelectionGroupEntity.ShowCase.Selections): SelectionEntity

    /**
     * Has the same input and output types as mapSelectionDBToSelection, so check which one a
     * caller uses before changing either.
     */
    fun mapSelectionEntityToSelection(selectionWithTracks: SelectionWithTracks): Selection

    /**
     * Takes a relation that already bundles the tracks, unlike mapUserPlaylistDBToPlaylist.
     */
    fun mapUserPlaylistWithTracksToUserPlaylist(userPlaylistWithTracks: UserPlaylistWithTracks): UserPlaylist

    /**
     * Callers may omit tracks, which then defaults to an empty list; Kotlin lets only the
     * interface declare this default, and overrides inherit it.
     */
    fun mapUserPlaylistDBToPlaylist(
        userPlaylist: UserPlaylistEntity,
        tracks: List<TrackWithArtists> = listOf()
    ): UserPlaylist

    fun mapStingrayChannelDtoToStingrayChannelEntity(stingrayChannelDto: StingrayChannelDto): StingrayChannelEntity

    fun mapRadioStationDtoToStationModel(dto: RadioStationDto): Station

    /**
     * The download flag is passed in by the caller rather than read from TrackDto.
     */
    fun mapTrackHistoryToTrack(
        track: TrackDto,
        isDownloaded: Boolean
    ): Track

    /**
     * This is one of three TrackDto to TrackEntity mappings, alongside
     * mapArtistTracksDtoToTrackEntity and mapPlaylistTrackToTrackEntity.
     */
    fun mapSelectionTracksApiEntityToTrackDB(track: TrackDto): TrackEntity

    /**
     * The Album it returns can be passed to mapAlbumToAlbumDBEntity for storage.
     */
    fun mapAlbumApiToAlbum(album: SearchEntity.Response.Album): Album

    fun mapAlbumToAlbumDBEntity(album: Album): AlbumEntity

    fun mapArtistDtoToArtistEntity(artistDto: ArtistFullDto): ArtistEntity

    /**
     * Builds an ArtistEntity from the shorter ArtistDto, where mapArtistDtoToArtistEntity takes
     * ArtistFullDto.
     */
    fun mapArtistTrackArtistDtoToArtistEntity(artistDtoTrackArtists: ArtistDto): ArtistEntity

    /**
     * The album and its artists arrive as separate arguments, and artists may be null.
     */
    fun mapArtistAlbumsEntityToAlbumList(
        album: ArtistAlbumsDto.Album,
        artists: List<ArtistAlbumsDto.Artist>?
    ): Album

    fun mapArtistAlbumsDtoToAlbumEntity(artistDtoAlbum: ArtistFullDto.Album): AlbumEntity

    /**
     * Tracks are passed in separately, whereas mapArtistWithTracksAndAlbumsToArtist takes one
     * combined relation.
     */
    fun mapArtistEntityToArtist(
        artistEntity: ArtistEntity,
        tracksEntity: List<TrackWithArtists>
    ): Artist

    /**
     * Artists may be null, and the download flag comes from the caller, as in
     * mapTrackHistoryToTrack.
     */
    fun mapArtistTracksEntityToTrackList(
        track: TrackDto,
        artists: List<ArtistDto>?, isDownloaded: Boolean
    ): Track

    /**
     * Has the same signature as mapSelectionTracksApiEntityToTrackDB and
     * mapPlaylistTrackToTrackEntity.
     */
    fun mapArtistTracksDtoToTrackEntity(artistDtoTrack: TrackDto): TrackEntity

    fun mapTrackEntityWithArtistsToTrack(trackWithArtists: TrackWithArtists): Track

    fun mapAlbumWithTracksAndArtistsToAlbum(albumWithTracksAndArtists: AlbumWithTracksAndArtists): Album

    fun mapPlaylistTrackToTrackEntity(playlistTrack: TrackDto): TrackEntity

    /**
     * Has the same types as mapSelectionEntityToSelection.
     */
    fun mapSelectionDBToSelection(selection: SelectionWithTracks): Selection

    fun mapArtistWithTracksAndAlbumsToArtist(artist: ArtistWithTracksAndAlbums): Artist
}
