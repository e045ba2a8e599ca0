/*
 * Data-layer tests that take repositories and a datasource from dependency injection after signing
 * in, blocking on each result with await. Favorites added or removed through FavoritesRepository
 * are checked through CollectionRepository's favorites. Listens and uploaded statistics are
 * checked through the listened list. Statistic items accumulate listen time per track and time key
 * until sendPage uploads them and deletes what it sent.
 */
package kz.meltetra.music.data

import kz.meltetra.music.data.impl.datasource.StatisticItemDatasource
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.data.repository.StatisticRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionRepositoriesTest : DataTest() {

    private fun favoriteIds() = get<CollectionRepository>().getFavorites().await().content.map { it.id }

    private fun listenedIds() = get<CollectionRepository>().getListened().await().content.map { it.id }

    @Test
    fun favoritesAreAddedAndRemoved() {
        signIn()
        get<FavoritesRepository>().addToFavorites("101").await()
        get<FavoritesRepository>().addToFavorites("102").await()
        assertEquals(setOf("101", "102"), favoriteIds().toSet())
        // Every returned favorite also carries the addedToFavorite flag.
        assertTrue(get<CollectionRepository>().getFavorites().await().content.all { it.addedToFavorite })

        get<FavoritesRepository>().removeFromFavorites("101").await()
        // A list, not a set, so only 102 may remain.
        assertEquals(listOf("102"), favoriteIds())
    }

    @Test
    fun aListenIsSentAndListed() {
        signIn()
        get<CollectionRepository>().sendTrackListen("102", 30).await()

        assertEquals(listOf("102"), listenedIds())
    }

    @Test
    fun statisticsAreKeptUntilUploaded() {
        signIn()
        val statistics = get<StatisticRepository>()
        val stored = get<StatisticItemDatasource>()
        statistics.updateItem("103", 1_000L, 10).await()
        statistics.updateItem("103", 1_000L, 5).await()
        statistics.updateItem("104", 2_000L, 5).await()
        // Updates for the same track and time key add up: 10 + 5 = 15.
        assertEquals(15, stored.getItem("103", 1_000L).toSingle().await().listenTime)

        // False when the page held every stored item, as with these two keys; the uploaded tracks
        // then show as listened and nothing is stored.
        assertFalse(statistics.sendPage().await())
        assertEquals(setOf("103", "104"), listenedIds().toSet())
        assertTrue(stored.getItemPage().await().isEmpty())

        // a track's listens at a time beyond the sent page stay for the next one
        for (time in 0L..100L) statistics.updateItem("105", time, 1).await()
        // True when items remain. There are 101 entries for 105 at times 0 to 100, and only time
        // 100 stays stored, so this page took 100.
        assertTrue(statistics.sendPage().await())
        assertEquals(listOf(100L), stored.getItemPage().await().map { it.timeComparableKey })
    }
}
