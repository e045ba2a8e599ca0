/*
 * Implements ExoPlayer's `ShuffleOrder` as a fixed permutation of playlist indices, with a reverse
 * lookup for next and previous. The companion's `randomSeed` seeds the empty order, and
 * `firstTrackNumber` pins one track to the front after each insert or remove. Both are mutable and
 * shared by every instance.
 */
package com.garvotix.music.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.ShuffleOrder
import java.util.Random

class CustomShuffleOrder : ShuffleOrder {
    companion object{
        var randomSeed: Int = -1
        var firstTrackNumber: Int = -1
        /**
         * Builds the permutation inside-out: each step moves slot `swapIndex` to the end and
         * writes `i` there. For length 2 with `nextInt(2)` = 0, the array goes [0,0], then [0,0],
         * then [1,0].
         */
        private fun createShuffledList(length: Int, random: Random): IntArray {
            val shuffled = IntArray(length)
            for (i in 0 until length) {
                val swapIndex = random.nextInt(i + 1)
                shuffled[i] = shuffled[swapIndex]
                shuffled[swapIndex] = i
            }
            return shuffled
        }

        /**
         * Moves `trackNumber` to slot 0 and shifts the entries before it right by one. For
         * [2,0,3,1] and track 3 the result is [3,2,0,1]. The range check reads the companion
         * field, not the argument.
         */
        private fun makeTrackFirst(newShuffled: IntArray, trackNumber: Int) {
            if(firstTrackNumber >= 0 && firstTrackNumber < newShuffled.size) {
                var valueFirtsTrackNumIndex = newShuffled.indexOf(trackNumber)
                while (-1 < valueFirtsTrackNumIndex) {
                    if(valueFirtsTrackNumIndex > 0)
                        newShuffled[valueFirtsTrackNumIndex] = newShuffled[valueFirtsTrackNumIndex - 1]
                    valueFirtsTrackNumIndex--
                }
                newShuffled[0] = trackNumber
            }
        }
    }

    private val shuffled: IntArray
    private val indexInShuffled: IntArray
    private val random: Random

    constructor() {
        shuffled = IntArray(0)
        indexInShuffled = IntArray(0)
        random = Random(randomSeed.toLong())
    }

    /**
     * Shuffles `length` indices with the supplied random and then builds the reverse lookup.
     */
    constructor(length: Int, random: Random) : this(createShuffledList(length, random), random) {

    }

    /**
     * `indexInShuffled` is the inverse permutation: shuffled [2,0,1] gives indexInShuffled
     * [1,2,0]. The array must hold each index from 0 to size-1 exactly once.
     */
    constructor(shuffled: IntArray, random: Random) {
        this.shuffled = shuffled
        this.random = random
        indexInShuffled = IntArray(shuffled.size)
        for (i in indexInShuffled.indices) {
            indexInShuffled[shuffled[i]] = i
        }
    }

    override fun getLength(): Int {
        return shuffled.size
    }

    override fun getNextIndex(index: Int): Int {
        // `index` is a playlist index. It is mapped to its shuffled position, and the neighbour at
        // that position is returned, or `C.INDEX_UNSET` past either end.
        val shuffledIndex = indexInShuffled[index]
        return if (shuffledIndex + 1 < shuffled.size) shuffled[shuffledIndex + 1] else C.INDEX_UNSET
    }

    override fun getPreviousIndex(index: Int): Int {
        val shuffledIndex = indexInShuffled[index]
        return if (shuffledIndex > 0) shuffled[shuffledIndex - 1] else C.INDEX_UNSET
    }

    override fun getLastIndex(): Int {
        return if (shuffled.isNotEmpty()) shuffled[shuffled.size - 1] else C.INDEX_UNSET
    }

    override fun getFirstIndex(): Int {
        return if (shuffled.isNotEmpty()) shuffled[0] else C.INDEX_UNSET
    }

    /**
     * Picks a random old position for each new item, then shuffles the new indices
     * `insertionIndex`..`insertionIndex+insertionCount-1` the same inside-out way. Existing
     * indices at or above `insertionIndex` move up by `insertionCount`.
     */
    override fun cloneAndInsert(insertionIndex: Int, insertionCount: Int): ShuffleOrder {
        val insertionPoints = IntArray(insertionCount)
        val insertionValues = IntArray(insertionCount)
        for (i in 0 until insertionCount) {
            insertionPoints[i] = random.nextInt(shuffled.size + 1)
            val swapIndex = random.nextInt(i + 1)
            insertionValues[i] = insertionValues[swapIndex]
            insertionValues[swapIndex] = i + insertionIndex
        }
        // The points must be sorted so the merge below can take them in one pass. Equal points
        // place several new items side by side.
        insertionPoints.sort()
        val newShuffled = IntArray(shuffled.size + insertionCount)
        var indexInOld = 0
        var indexInInsertionPoints = 0
        for (i in 0 until shuffled.size + insertionCount) {
            // At a matching point a new value goes in before the old entry. For example, [1,0]
            // with one item inserted at index 1 and point 0 becomes [1,2,0].
            if (indexInInsertionPoints < insertionCount && indexInOld == insertionPoints[indexInInsertionPoints]) {
                newShuffled[i] = insertionValues[indexInInsertionPoints]
                indexInInsertionPoints++
            } else {
                newShuffled[i] = shuffled[indexInOld]
                if (newShuffled[i] >= insertionIndex) {
                    newShuffled[i] += insertionCount
                }
                indexInOld++
            }
        }
        makeTrackFirst(newShuffled, firstTrackNumber)
        return CustomShuffleOrder(newShuffled, random)
    }

    /**
     * Drops indices in [indexFrom, indexToExclusive) and shifts higher ones down by the removed
     * count. For example, removing 1..3 from [2,0,3,1] gives [0,1].
     */
    override fun cloneAndRemove(indexFrom: Int, indexToExclusive: Int): ShuffleOrder {
        val numberOfElementsToRemove = indexToExclusive - indexFrom
        val newShuffled = IntArray(shuffled.size - numberOfElementsToRemove)
        var foundElementsCount = 0
        for (i in shuffled.indices) {
            if (shuffled[i] >= indexFrom && shuffled[i] < indexToExclusive) {
                foundElementsCount++
            } else {
                newShuffled[i - foundElementsCount] = if (shuffled[i] >= indexFrom) shuffled[i] - numberOfElementsToRemove else shuffled[i]
            }
        }
        // The same random and the pinned first track carry over, so later clones keep drawing from
        // one sequence.
        makeTrackFirst(newShuffled,firstTrackNumber)
        return CustomShuffleOrder(newShuffled, random)
    }

    override fun cloneAndClear(): ShuffleOrder {
        // The empty order gets a new Random seeded from the current `randomSeed`.
        return CustomShuffleOrder()
    }

}
