/*
 * Keeps the genre list for a selection screen and lets each genre be toggled. Selecting a genre
 * logs an analytics event, pauses the other player, cancels the previous sample launch and plays
 * that genre's sample for 15 s. A countdown timer stops the sample when time is up and posts a
 * preview signal if any genre is still selected. Unselecting a genre, loading the favorites and
 * resolving the player are each handed to a separate closure object.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import android.app.Application
import android.net.Uri
import android.os.CountDownTimer
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.favorites.GenresPair
import com.garvotix.music.core.standalone.fragments.favorites.player.Player
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.PlayingState
import com.garvotix.music.core.standalone.utils.enums.VolumeState
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.entity.favoritesEntities.GenresEntity
import com.garvotix.music.repository.api.FavoritesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatformTools

class StandaloneSelectGenresViewModel(
    app: Application,
    internal val player: Player,
    internal val repository: FavoritesApi
) : BaseViewModel(app) {

    /**
     * Holds the latest sample-start coroutine, so a new selection can cancel it first.
     */
    private var job: Job? = null

    /**
     * Resolved lazily through Koin on first use, which here is a selection that pauses it.
     */
    private val iPlayer: IPlayer by lazy(
        KoinPlatformTools.defaultLazyMode(),
        StandaloneSelectGenresViewModelSpecialInlinedInjectDefaultClosure(this, null, null)
    )

    /**
     * Milliseconds, because CountDownTimer counts in milliseconds: 15000 gives a 15 s sample
     * window.
     */
    private val secondsPlayAnimations = ITEM_PLAYABLE_SAMPLE_DURATION

    internal val _itemGenresLiveData = MutableLiveData<ArrayList<GenresPair>>()
    val itemGenresLiveData: LiveData<ArrayList<GenresPair>> = _itemGenresLiveData

    private val _playingPreview = MutableLiveData<Unit>()
    val playingPreview: MutableLiveData<Unit> = _playingPreview

    internal val _selected = MutableLiveData<Int>()
    val selected: LiveData<Int> = _selected

    internal val _stateVolume = SingleLiveEvent<VolumeState>()
    val stateVolume: LiveData<VolumeState> = _stateVolume

    // Stops the sample after the preview duration and signals a preview if any genre is selected
    internal val _timer = object : CountDownTimer(secondsPlayAnimations, 1000) {
        // Fires every 1000 ms but does nothing; only the finish matters.
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            player.stopPlayer()
            (_itemGenresLiveData.value)?.let { list ->
                if (list.any { it.isSelected }) {
                    // postValue can be called from any thread, including when stopPlayer calls
                    // onFinish from a coroutine.
                    _playingPreview.postValue(Unit)
                }
            }
        }
    }

    /**
     * The loading work lives in the closure; the returned Job lets the caller cancel or await it.
     */
    fun getFavorites(routes: FavoritesFlowRoutes): Job =
        launchWithHandler(StandaloneSelectGenresViewModelGetFavoritesClosure(routes, this))

    fun updateAndPlayItem(item: GenresEntity, isAnimatingItem: Boolean, isSelected: Boolean) {
        // Matches by GenresEntity equality. If the list is missing or has no match, nothing is
        // marked, but the count and playback below still run.
        _itemGenresLiveData.value?.find { it.genre == item }?.let { genresPair ->
            genresPair.isSelected = isSelected

            if (isSelected) {
                Analytics.logEventToFirebase(
                    FirebaseAnalyticEvent.FAVORITES_FLOW_GENRE_PREFERENCES,
                    bundleOf(
                        AnalyticsProperty.GENRE_NAME.type to genresPair.genre.name,
                        AnalyticsProperty.GENRE_ID.type to genresPair.genre.id
                    )
                )
            }
        }

        // A null count (list not loaded) becomes 0; with 2 of 5 pairs selected this posts 2.
        _selected.value = getCountSelected() ?: 0

        if (!isSelected) unSelectItem(item, isAnimatingItem)
        else {
            // Paused so the other player's audio does not overlap the sample.
            iPlayer.pause()

            viewModelScope.launch {
                // Waits until the previous launch has fully cancelled before a new one is stored,
                // so job never tracks two launches.
                job?.cancelAndJoin()
                job = selectItem(item)
            }
        }
    }

    private fun getCountSelected(): Int? {
        return _itemGenresLiveData.value?.count { it.isSelected }
    }

    fun getSelectedGenres(): ArrayList<Int>? {
        // Keeps list order and returns null when the list has not loaded yet.
        return _itemGenresLiveData.value?.filter { it.isSelected }?.mapTo(ArrayList()) { it.genre.id }
    }

    fun stopPlayer() = viewModelScope.launch {
        player.statePlaying = PlayingState.STOP
        // Runs the timer's finish path straight away instead of waiting for the countdown.
        _timer.onFinish()
    }

    private fun selectItem(genres: GenresEntity) = viewModelScope.launch {
        player.statePlaying = PlayingState.PLAYING
        // Started before playback so the window is counted from the moment the sample is
        // requested.
        _timer.start()
        val sampleUri = Uri.parse(genres.sampleSoundUrl)
        player.startPlayer(sampleUri)
    }

    private fun unSelectItem(
        filterItem: GenresEntity,
        isAnimatingItem: Boolean
    ) = viewModelScope.launch(block = StandaloneSelectGenresViewModelUnSelectItemClosure(isAnimatingItem, this, filterItem))

    fun setUpVolume() {
        // setVolume returns the resulting state, and SingleLiveEvent hands it to observers as a
        // one-time event.
        _stateVolume.postValue(player.setVolume())
    }

    companion object {
        private const val ITEM_PLAYABLE_SAMPLE_DURATION = 15000L
    }
}
