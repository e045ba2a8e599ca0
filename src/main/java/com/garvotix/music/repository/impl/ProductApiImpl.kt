/*
 * Fetches a user's likes and "my collection" items from a remote product service and copies them
 * into local database tables. like and disLike each send one request carrying the stored JWT
 * token. getUserLikes pages through the remote likes for five like types in parallel and writes
 * the ids to the like table. getMyCollection walks the pages of one collection type and saves each
 * page's entities, artist links and like rows through the DAOs before it asks for the next page.
 * Every remote call reads the token (and, for collections, the language) from prefs when the call
 * is made.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.enums.MyCollectionType
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.db.dao_api.AlbumDaoApi
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.entity.LikeEntity
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.entity.commonEntities.PagedResult
import com.garvotix.music.entity.productEntities.MyCollectionEntity
import com.garvotix.music.network.api.ProductRetrofitApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ProductApiImpl(
    val prefs: Prefs,
    val likeDaoApi: LikeDaoApi,
    val tracksDaoApi: TracksDaoApi,
    val albumDaoApi: AlbumDaoApi,
    val selectionDaoApi: SelectionDaoApi,
    val artistDaoApi: ArtistDaoApi,
    val dbMappersApi: DBMappersApi,
    serviceApi: ServiceApi
) : ProductApi, KoinComponent {
    /**
     * The service is created once, at construction, and every method below shares it.
     */
    private val service: ProductRetrofitApi = serviceApi.createService(ProductRetrofitApi::class.java)

    override suspend fun like(productId: String, type: String) {
        val token = prefs.jwtTokenAuth
        service.like(jwtToken = token, type = type, productId = productId).data
    }

    override suspend fun disLike(productId: String, type: String) {
        val token = prefs.jwtTokenAuth
        service.disLike(jwtToken = token, type = type, productId = productId).data
    }

    override suspend fun getUserLikes() {
        // coroutineScope keeps getUserLikes suspended until all five launches finish; if one child
        // fails, the others are cancelled and the error is rethrown here.
        coroutineScope {
            launch { execute(TypeLike.ALBUM) }
            launch { execute(TypeLike.SELECTION) }
            launch { execute(TypeLike.TRACK) }
            launch { execute(TypeLike.ARTIST) }
            launch { execute(TypeLike.PLAYLIST) }
        }
    }

    /**
     * Requests pages from 1 with a limit of 10 and collects ids until page passes the reported
     * page count. Rows are written only after the last page, so a failed request leaves the table
     * untouched. Example: with pages = 3, pages 1, 2 and 3 are fetched; page then becomes 4, which
     * is more than 3, so the ids are inserted and the loop ends.
     */
    internal suspend fun execute(typeLike: TypeLike) {
        withContext(Dispatchers.IO) {
            val ids = arrayListOf<Number>()
            var page = 1
            val pageSize = 10
            while (true) {
                val listeningHistory =
                    service.getUserLikes(
                        jwtToken = prefs.jwtTokenAuth,
                        type = typeLike.type,
                        page = page,
                        limit = pageSize
                    ).data
                // A page whose ids list is null adds nothing, but paging still goes on.
                val newIds = listeningHistory.ids?.filter { !ids.contains(it.toInt()) }
                newIds?.let { ids.addAll(it) }
                page++
                if (page > listeningHistory.pages) {
                    // Each collected id is narrowed with toInt and tagged with this type's string.
                    likeDaoApi.insertAll(ids.map { LikeEntity(it.toInt(), typeLike.type) })
                    break
                }
            }
        }
    }

    /**
     * Pages through one collection type and returns the combined items. The list is saved page by
     * page, so earlier pages stay stored if a later request throws.
     */
    override suspend fun getMyCollection(type: MyCollectionType): List<MyCollectionEntity> {
        var currentPage = 1
        var totalPage: Int
        val allIds = mutableListOf<MyCollectionEntity>()

        do {
            val pagedResult = fetchMyCollection(type, currentPage)
            val fieldToFetch = fieldToFetch(pagedResult, type)
            // currentPage takes the page number the server reports and is then incremented.
            // Example: the server reports page 1 of 2, so page 2 is requested next; it then
            // reports page 2 of 2, currentPage becomes 3, and the loop stops.
            currentPage = pagedResult.page
            totalPage = pagedResult.pages

            // New items are checked only against ids from earlier pages, not for repeats within
            // the same page.
            val existingIds = allIds.map { it.id }
            val newItems = (fieldToFetch ?: emptyList())
                .filter { it.id !in existingIds }

            allIds.addAll(newItems)
            saveMyCollectionToDB(type, newItems)
            ++currentPage
        } while (currentPage <= totalPage)
        return allIds
    }

    /**
     * Selects the list in the paged result that matches the type; a null result is treated as
     * empty by the caller.
     */
    private fun fieldToFetch(
        pagedResult: PagedResult<List<MyCollectionEntity>>,
        type: MyCollectionType
    ): List<MyCollectionEntity>? {
        return when (type) {
            MyCollectionType.TRACKS -> pagedResult.tracks
            MyCollectionType.ALBUMS -> pagedResult.albums
            MyCollectionType.ARTISTS -> pagedResult.artists
            MyCollectionType.SELECTIONS -> pagedResult.selections
        }
    }

    private suspend fun fetchMyCollection(
        type: MyCollectionType,
        page: Int
    ): PagedResult<List<MyCollectionEntity>> {
        return when (type) {
            MyCollectionType.TRACKS ->
                service.getMyCollectionTracks(
                    jwtToken = prefs.jwtTokenAuth,
                    language = prefs.language,
                    page = page
                ).data

            MyCollectionType.ALBUMS ->
                service.getMyCollectionAlbums(
                    jwtToken = prefs.jwtTokenAuth,
                    language = prefs.language,
                    page = page
                ).data

            MyCollectionType.ARTISTS ->
                service.getMyCollectionArtists(
                    jwtToken = prefs.jwtTokenAuth,
                    language = prefs.language,
                    page = page
                ).data

            MyCollectionType.SELECTIONS ->
                service.getMyCollectionSelections(
                    jwtToken = prefs.jwtTokenAuth,
                    language = prefs.language,
                    page = page
                ).data
        }
    }

    private suspend fun saveMyCollectionToDB(
        type: MyCollectionType,
        items: List<MyCollectionEntity>
    ) {
        when (type) {
            MyCollectionType.TRACKS -> {
                // filterIsInstance drops items of other subtypes from the stored tracks, but the
                // like rows at the end are still built from every item.
                val data = items.filterIsInstance<MyCollectionEntity.Track>()
                val t = data.map { dbMappersApi.mapMyCollectionTrack(it) }
                val art = arrayListOf<ArtistEntity>()
                val traArt = arrayListOf<TracksAndArtistsEntityRef>()
                data.forEach {
                    // Each artists map entry gives a key that is converted with toInt. That key is
                    // used for both an artist row with a null third field and a track–artist link.
                    it.artists?.entries?.forEach { (id, name) ->
                        art.add(ArtistEntity(id.toInt(), name, null))
                        traArt.add(
                            TracksAndArtistsEntityRef(it.id, id.toInt())
                        )
                    }
                }
                tracksDaoApi.insertTrackWithArtists(traArt)
                artistDaoApi.insertAllWithIgnore(art)
                tracksDaoApi.insertAllWithIgnore(t)
            }

            MyCollectionType.ALBUMS -> {
                val data = items.filterIsInstance<MyCollectionEntity.Album>()
                val allArt = arrayListOf<ArtistEntity>()
                val allAlbAtr = arrayListOf<AlbumsAndArtistsEntityRef>()

                // The map builds the album rows and, as a side effect, fills the artist and
                // album–artist lists that are inserted just below.
                val t = data.map {
                    it.artists?.entries?.forEach { (id, name) ->
                        allArt.add(ArtistEntity(id.toInt(), name, null))
                        allAlbAtr.add(
                            AlbumsAndArtistsEntityRef(it.id, id.toInt())
                        )
                    }
                    dbMappersApi.mapMyCollectionAlbum(it)
                }
                albumDaoApi.insertAllAlbumAndArtistIds(allAlbAtr)
                artistDaoApi.insertAllWithIgnore(allArt)
                albumDaoApi.insertAll(t)
            }

            MyCollectionType.ARTISTS -> {
                val data = items.filterIsInstance<MyCollectionEntity.Artist>()
                artistDaoApi.insertAllWithIgnore(data.map { dbMappersApi.mapMyCollectionArtist(it) })
            }

            MyCollectionType.SELECTIONS -> {
                val selectionEntities =
                    mutableListOf<SelectionEntity>()
                // The selections already stored are loaded by id, so the mapper can merge each one
                // with the new data; find gives null when none is stored yet.
                val selections = selectionDaoApi.getSelectionsByIds(
                    items.map { it.id }
                )
                selectionEntities.addAll(
                    items.filterIsInstance<MyCollectionEntity.Selection>().map { collection ->
                        val selection = selections.find { it.id == collection.id }
                        dbMappersApi.mapMyCollectionSelection(collection, selection)
                    }
                )
                selectionDaoApi.insertAll(selectionEntities)
            }
        }
        // Each saved page also gets like rows, so collection items show up in the same like table
        // that execute fills.
        val likes = items.map { LikeEntity(id = it.id, type = getLikeTypeName(type)) }
        likeDaoApi.insertAll(likes)
    }

    /**
     * Converts a collection type into the matching like-type string, keeping the two enums aligned
     * for the like table.
     */
    private fun getLikeTypeName(type: MyCollectionType): String {
        return when (type) {
            MyCollectionType.TRACKS -> TypeLike.TRACK.type
            MyCollectionType.ALBUMS -> TypeLike.ALBUM.type
            MyCollectionType.ARTISTS -> TypeLike.ARTIST.type
            MyCollectionType.SELECTIONS -> TypeLike.SELECTION.type
        }
    }
}
