package com.garvotix.music.core.player.new_player

import com.garvotix.music.core.player.IPlayable

// Orders items by where their index in currentList appears in newOriginList.
class NewPlayerSetShuffleLambdaInlinedCompareByClosure4x1(
    private val newOriginList: List<Int>,
    private val currentList: List<IPlayable>
) : Comparator<IPlayable> {
    override fun compare(o1: IPlayable, o2: IPlayable): Int {
        return newOriginList.indexOf(currentList.indexOf(o1)).compareTo(newOriginList.indexOf(currentList.indexOf(o2)))
    }

}
