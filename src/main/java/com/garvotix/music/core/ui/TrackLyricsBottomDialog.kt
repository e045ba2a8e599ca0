/*
 * Shows a bottom sheet with the lyrics of whatever the injected player was playing when the dialog
 * was built, plus play/pause, a seek bar and position/length labels. The playable id and track are
 * captured once at construction. setLyrics then chooses between the shimmer loader, the lyrics
 * text and an error message. Player observers are added when the dialog attaches to the window and
 * removed when it detaches. The dialog dismisses itself if the player moves on to a different
 * playable while it is showing.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.PrefsHelper
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseUI.BindingBottomSheetDialog
import com.garvotix.music.core.standalone.utils.extension.animateClick
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.DialogLyricsOfSongBinding
import com.garvotix.music.databinding.ShimmerLyricsBinding
import com.garvotix.music.track.model.Track
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Duration reported by the player while the track length is unknown
private const val TIME_UNSET = Long.MIN_VALUE + 1

class TrackLyricsBottomDialog(context: Context) :
    BindingBottomSheetDialog<DialogLyricsOfSongBinding>(
        DialogLyricsOfSongBinding.inflate(LayoutInflater.from(context)),
        context
    ), KoinComponent {

    private val player: IPlayer by inject()
    /**
     * Snapshot taken at construction and never refreshed; setCurrentPlayable compares later
     * playables against it, and it is null if nothing was playing.
     */
    val dialogPlayableId = player.currentPlayable().value?.playable?.id
    /**
     * Null when the current playable is not a Track. In that case setLyrics never shows the error,
     * and the header falls back to empty strings.
     */
    private val track = player.currentPlayable().value?.playable as? Track?
    val dialogOpenedTime = System.currentTimeMillis()

    /**
     * Observers are kept in fields so the exact same instances can be passed to removeObserver;
     * the state observer drops null states.
     */
    private val progressObserver = Observer<PlayerProgress> { setProgress(it) }
    private val playerStateObserver = Observer<PlayerState?> { it?.let(::setIsPlaying) }
    private val currentPlayableObserver =
        Observer<CurrentPlayableInfo?> { setCurrentPlayable(it) }

    /**
     * The asLiveData wrappers are stored so that removal targets the same LiveData instances that
     * observeForever registered on.
     */
    private val playerStateLiveData = player.currentPlayerState().asLiveData()
    private val currentPlayableLiveData = player.currentPlayable().asLiveData()

    /**
     * The error appears only when the track is known, is flagged as having no lyric, and the text
     * is blank. Blank text with no track, or with hasLyric true, leaves the shimmer visible as a
     * loader. The sheet is expanded in every case.
     */
    fun setLyrics(lyrics: String?) {
        if (track != null && !track.hasLyric && lyrics.isNullOrBlank()) setError()
        else showTextOrLoader(lyrics)
        expandDialog()
    }

    fun setError() {
        binding.shimmerContainer.visibility = View.GONE
        binding.lyrics.visibility = View.VISIBLE
        binding.lyrics.text = context.getString(R.string.error_try_later)
    }

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.TRACK_TEXT_OPENED,
            bundleOf(AnalyticsProperty.TEXT_TRACK_ID.type to dialogPlayableId)
        )
        track?.coverAverageColor?.let { color ->
            binding.rbvBlur.setOverlayColor(ColorUtils.setAlphaComponent(color, 210))
            binding.transparentView.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0, color)
            )
            binding.pbPlayingLyrics.indeterminateDrawable?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
        }

        binding.tvArtistAndSong.text = buildSpannedString {
            bold { append(track?.name ?: "") }
            append("\n")
            append(track?.peoplesAsString ?: "")
        }

        binding.seekbarLyrics.progressDrawable = ResourcesCompat.getDrawable(
            context.resources,
            if (PrefsHelper.isThemeDark()) R.drawable.player_seekbar_dark else R.drawable.player_seekbar_light,
            null
        )

        // Each call appends five more placeholder rows, so this runs once per setup.
        setupShimmer()
    }


    override fun listenButtonsClicks() {
        super.listenButtonsClicks()
        binding.ivClose.setOnClickListener { dismiss() }
        binding.ivPlayStopLyrics.setOnClickListener {
            player.playOrPause()
            it.animateClick()
        }
        binding.pbPlayingLyrics.setOnClickListener {
            player.playOrPause()
        }
        binding.seekbarLyrics.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seeks only when the finger lifts and sends the bar's value, which setProgress fills
            // as a percentage of the duration; a null bar sends 0.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                player.setProgress(seekBar?.progress ?: 0)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observe()
    }

    /**
     * Observers are removed before the superclass detaches, because observeForever ignores
     * lifecycles and would otherwise keep updating this dialog.
     */
    override fun onDetachedFromWindow() {
        removeObservers()

        super.onDetachedFromWindow()
    }

    private fun showTextOrLoader(text: String?) {
        // Blank text shows the shimmer. Null text also leaves the previous lyrics text in place,
        // though hidden.
        binding.shimmerContainer.isVisible = text.isNullOrBlank()
        binding.lyrics.isVisible = !text.isNullOrBlank()
        text?.let {
            // The lyrics are parsed as HTML, so any markup in them is interpreted; the whole text
            // is bolded and padded with line breaks.
            binding.lyrics.text = HtmlCompat.fromHtml(
                "<br><b>${it}</b><br>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    private fun setupShimmer() {
        for (i in 0 until 5) {
            val shimmer = ShimmerLyricsBinding.inflate(LayoutInflater.from(context))
            shimmer.shimmerLayout.setBaseAlpha(0.5f)
            shimmer.shimmerLayout.startShimmerAnimation()
            binding.shimmerContainer.addView(
                shimmer.root,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    // Stacks the rows 130 dp apart: offsets of 0, 130, 260, 390 and 520 dp.
                    topMargin = Dimens.dpToPx(context, 130) * i
                }
            )
        }
    }

    private fun observe() {
        player.getProgress().observeForever(progressObserver)
        playerStateLiveData.observeForever(playerStateObserver)

        currentPlayableLiveData.observeForever(currentPlayableObserver)
    }

    private fun removeObservers() {
        player.getProgress().removeObserver(progressObserver)
        playerStateLiveData.removeObserver(playerStateObserver)
        currentPlayableLiveData.removeObserver(currentPlayableObserver)
    }

    private fun setCurrentPlayable(info: CurrentPlayableInfo?) {
        // Updates that arrive while the dialog is not showing are ignored. Otherwise a null info
        // or a different id closes the dialog.
        if (!isShowing) return
        if (dialogPlayableId != info?.playable?.id)
            dismiss()
    }

    /**
     * IDLE and PAUSED show play, PLAYING shows pause, and LOADING shows a plain circle with the
     * progress spinner visible over it.
     */
    private fun setIsPlaying(playerState: PlayerState) {
        binding.ivPlayStopLyrics.setImageResource(
            when (playerState) {
                PlayerState.IDLE, PlayerState.PAUSED -> R.drawable.ic_play_large_64dp
                PlayerState.LOADING -> R.drawable.ic_white_circle_64dp
                PlayerState.PLAYING -> R.drawable.ic_pause_large_64dp
            }
        )
        binding.pbPlayingLyrics.visibility = when (playerState) {
            PlayerState.LOADING -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun setProgress(progress: PlayerProgress) {
        // A zero duration is skipped entirely, which avoids a division by zero and leaves the
        // labels unchanged.
        if (progress.durationSec == 0L) return
        // For example, 90 s played of 240 s gives 100*90/240 = 37 percent. An unknown duration
        // pins the bar at 0.
        val percent = if (progress.durationSec != TIME_UNSET)
            (100L * progress.progressSec / progress.durationSec).toInt()
        else 0
        binding.seekbarLyrics.progress = percent

        // For example, 125 s becomes 2 and 5, which is shown as "2:05".
        val minutePlayed = progress.progressSec / 60
        val secondsPlayed = progress.progressSec % 60
        binding.tvTrackPosition.text =
            "${minutePlayed}:${secondsPlayed.toString().padStart(2, '0')}"

        // An unknown length shows "--:--" while the position label keeps counting.
        if (progress.durationSec == TIME_UNSET) {
            binding.tvTrackLength.text = "--:--"
        } else {
            val minuteTotal = progress.durationSec / 60
            val secondsTotal = progress.durationSec % 60
            secondsTotal.toString().padStart(2, '0')
            binding.tvTrackLength.text = "${minuteTotal}:${
                secondsTotal.toString().padStart(2, '0')
            }"
        }
    }
}
