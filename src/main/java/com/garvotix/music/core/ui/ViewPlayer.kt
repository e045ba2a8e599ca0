/*
 * Implements a collapsible music player as a custom MotionLayout that inflates an inner
 * MotionLayout with three states: small, large_base and large_tracklist. The host pushes data in
 * through updateData, setProgress, setIsPlaying and the other setters, and hears back through the
 * public lambda fields. Touch routing is done by hand: onInterceptTouchEvent and the inner
 * layout's touch listener decide whether a touch drags the transition, swipes the cover carousel
 * or reaches a button. The cover carousel, the tracklist and the info labels all read the shared
 * playlist and currentPlayable, which updateData replaces before it refreshes any of them.
 */
package com.garvotix.music.core.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.adapter.SelectArtistAdapter
import com.garvotix.music.core.adapter.StationLargeMultiAdapter
import com.garvotix.music.core.adapter.TrackLargeInPlayerMultiAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.PerformanceMeasurer
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Station
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerRepeat
import com.garvotix.music.core.player.PlayerShuffle
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.ThemeUtils
import com.github.mmin18.widget.RealtimeBlurView
import com.google.android.exoplayer2.C
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pro.userx.UserX

class ViewPlayer : MotionLayout, KoinComponent {

    companion object {
        /**
         * Sent through the local broadcast manager: COMPLETED only when the player settles in the
         * small state, STARTED at the start of every transition between any states.
         */
        const val ACTION_TRANSITION_COMPLETED = "ACTION_TRANSITION_COMPLETED"
        const val ACTION_TRANSITION_STARTED = "ACTION_TRANSITION_STARTED"
    }

    /**
     * Local broadcasts for the transition actions and the download receiver's subscription both go
     * through this instance.
     */
    private val bm: LocalBroadcastManager by inject()

    private val themeUtils: ThemeUtils by inject()

    private val nav: Navigation by inject()

    /**
     * The inflated inner layout; its currentState and progress drive every state check, where
     * progress 0f or 1f means at rest and anything between means mid-transition.
     */
    private var motionLayout: MotionLayout

    private val prefs: Prefs by inject()

    /**
     * The item the player shows now; updateData sets it, and downloadReceiver, the lyrics handlers
     * and the carousel listener read it.
     */
    private var currentPlayable: IPlayable? = null
    /**
     * Kept as one mutable instance that updateData clears and refills, because ImagesAdapter and
     * the tracklist adapter read it directly.
     */
    private var playlist = mutableListOf<IPlayable>()

    private val imagesAdapter = ImagesAdapter()

    /**
     * Combines the track and station sub-adapters so a single tracklist recycler can show either
     * kind of item.
     */
    private val tracksAdapter = MultiAdapter(1)

    /**
     * Measured once from the large track item layout; first and second are handed to both
     * sub-adapters as the cover size to load.
     */
    private val coverViewSize = ImageManager.measureImageView(context, R.layout.item_track_large, R.id.cover)

    private var tracksMultiAdapter: TrackLargeInPlayerMultiAdapter
    private var stationLargeMultiAdapter: StationLargeMultiAdapter

    /**
     * Set around programmatic carousel scrolls so the item-changed listener does not report them
     * to positionClicked as user choices.
     */
    private var carouselIsUpdatingByPlayable = false

    /**
     * Cached download status of currentPlayable; UNDEFINED makes updateDownload look it up again
     * from the local file and the download table.
     */
    private var downloadState = DownloadState.UNDEFINED
    /**
     * Starts at -1; updateState keeps the previous value whenever a broadcast carries -1.
     */
    private var downloadProgress = -1

    /**
     * Receives download broadcasts while the view is attached, between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private val downloadReceiver = object : DownloadIntentReceiveHelper(1) {
        // Non-track items report 0 as the content id.
        override val contentId: Int
            get() = if (currentPlayable is Track) (currentPlayable as Track).id_int else 0

        // Stores the new state, then redraws the download button for whatever currentPlayable is
        // at that moment.
        override fun updateState(state: DownloadState, progress: Int) {
            downloadState = state
            if (progress != -1)
                downloadProgress = progress
            updateDownload(currentPlayable)
        }
    }
    /**
     * One drawable instance shared by the download progress ImageView; updateDownload pushes the
     * percentage into it.
     */
    private val downloadProgressDrawable = TrackDownloadProgressDrawable(context)

    /**
     * Host callbacks: the view only invokes them, and when a field is null the matching gesture
     * does nothing beyond its UI change.
     */
    var trackClicked: ((Track) -> Unit)? = null
    var stationClicked: ((Station) -> Unit)? = null
    var playPauseClicked: ((fromSmall: Boolean) -> Unit)? = null
    var shuffleClicked: (() -> Unit)? = null
    var repeatClicked: (() -> Unit)? = null
    var forwardClicked: (() -> Unit)? = null
    var backClicked: (() -> Unit)? = null
    var likeClicked: (() -> Unit)? = null
    var downloadClicked: (() -> Unit)? = null
    var menuClicked: (() -> Unit)? = null
    var showLyricsClicked: (() -> Unit)? = null
    /**
     * Receives the seek bar position on the same 0 to 100 percentage scale that setProgress writes
     * into it.
     */
    var seekListener: ((Int) -> Unit)? = null
    var playerMinified: (() -> Unit)? = null
    /**
     * Receives how far the player is toward large_base, from 0 to 1, so the host can hide its
     * navigation in step.
     */
    var hideNavigationCallback: ((Float) -> Unit)? = null

    // Requires (position, motionLayoutStateId)
    var positionClicked: ((Int, Int) -> Unit)? = null

    /**
     * Id of the track whose lyrics were requested; -1 means no request is pending, and
     * updateLyrics ignores results for any other id.
     */
    private var showLyricsClickedId: Int = -1

    private val networkUtils: NetworkUtils by inject()

    /**
     * A single dialog reused for every showSelectArtistDialog call, so hideArtistDialog can close
     * whichever one is open.
     */
    private val selectArtistDialog: BottomSheetDialog

    /**
     * Inflates the player, picks theme drawables, wires every click, touch and transition
     * listener, and builds the tracklist adapters. findViewById searches the inflated child too,
     * so every lookup below reaches the inner layout's views.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and added explicitly, so the inner MotionLayout becomes
        // this view's only child from this constructor.
        motionLayout = inflater.inflate(R.layout.view_player, this, false) as MotionLayout
        addView(motionLayout)

        // Only the exact value "light" picks the light drawables; any other theme value, including
        // null, gets the dark ones.
        if (prefs.theme == "light") {
            findViewById<ProgressBar>(R.id.player_small_progress).progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.player_small_progress_light, null)
            findViewById<SeekBar>(R.id.player_large_seekbar).progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.player_seekbar_light, null)
        } else {
            findViewById<ProgressBar>(R.id.player_small_progress).progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.player_small_progress_dark, null)
            findViewById<SeekBar>(R.id.player_large_seekbar).progressDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.player_seekbar_dark, null)
        }

        // bringToFront moves each view to the end of its parent's child list, so it is drawn over
        // its siblings and checked first for touches.
        findViewById<ImageView>(R.id.player_up_down).bringToFront()
        findViewById<ImageView>(R.id.player_large_btn_tracklist).bringToFront()
        findViewById<TextView>(R.id.player_large_track_next).bringToFront()
        findViewById<TextView>(R.id.player_large_label_next).bringToFront()

        findViewById<ImageView>(R.id.player_large_btn_tracklist)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    toTracklist()
                }
            })
        // The small play button and small progress bar both report fromSmall = true; the large
        // ones report false.
        findViewById<ImageView>(R.id.player_small_play)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // Clicks are ignored unless the small button is fully opaque, so a faded
                    // button cannot toggle playback.
                    if (findViewById<ImageView>(R.id.player_small_play).alpha == 1f)
                        playPauseClicked?.invoke(true)
                }
            })
        findViewById<ImageView>(R.id.player_large_play)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    playPauseClicked?.invoke(false)
                }
            })
        findViewById<ProgressBar>(R.id.player_small_progressbar)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (findViewById<ImageView>(R.id.player_small_play).alpha == 1f)
                        playPauseClicked?.invoke(true)
                }
            })
        findViewById<ProgressBar>(R.id.player_large_progressbar)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    playPauseClicked?.invoke(false)
                }
            })
        findViewById<ImageView>(R.id.player_large_back)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    backClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_forward)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    forwardClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_like)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    likeClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_download)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // A tap on an already downloaded track is swallowed and does not reach
                    // downloadClicked.
                    if (downloadState != DownloadState.OFFLINE_READY)
                        downloadClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    repeatClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    shuffleClicked?.invoke()
                }
            })
        findViewById<ImageView>(R.id.player_large_btn_menu)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    menuClicked?.invoke()
                }
            })
        findViewById<SeekBar>(R.id.player_large_seekbar)
            .setOnTouchListener(object : OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Returning true consumes the touch, so the seek bar does not move while the
                    // player is mid-transition; at rest it returns false and the seek bar works
                    // normally.
                    if (motionLayout.progress != 0f && motionLayout.progress != 1f)
                        return true
                    return false
                }
            })
        findViewById<SeekBar>(R.id.player_large_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The host hears about seeking only when the finger lifts, not on every intermediate
            // change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekListener?.invoke(seekBar.progress)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

        })

        findViewById<ImageView>(R.id.player_large_download_progress).setImageDrawable(downloadProgressDrawable)

        // Steps one level per tap: tracklist to large, large to small, small to large.
        findViewById<ImageView>(R.id.player_up_down)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    when (motionLayout.currentState) {
                        R.id.large_tracklist -> {
                            motionLayout.transitionToState(R.id.large_base)
                            Analytics.Player.playerQueueMinimizeButton()
                        }
                        R.id.large_base -> {
                            collapse()
                        }
                        R.id.small -> {
                            toLarge()
                        }
                    }
                    // Checked after the when block against whatever currentState reports by then,
                    // so the minimize event is logged for every branch except one where the state
                    // still reads large_tracklist.
                    if (motionLayout.currentState != R.id.large_tracklist)
                        Analytics.Player.playerMinimizedButton()
                }
            })

        // Vertical list with dividers for the tracklist; its adapter is attached at the end of the
        // constructor once both sub-adapters exist.
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.player_large_tracklist_recycler).layoutManager = manager
        findViewById<RecyclerView>(R.id.player_large_tracklist_recycler).addItemDecoration(SimpleDividerItemDecoration(context))
        // Selected state lets these single-line labels run their marquee scrolling if the layout
        // enables it.
        findViewById<TextView>(R.id.player_large_track_next).isSelected = true
        findViewById<TextView>(R.id.player_large_playlistname).isSelected = true
        // Reports transition progress and completions to the host, analytics and broadcast
        // listeners, and scrolls the tracklist to the current item when it opens.
        motionLayout.setTransitionListener(object : TransitionListener {
            var lastTransition = R.id.small // Сохраняем предыдущее состояние, чтобы скроллить к текущему треку, только при смене на тайлист

            override fun onTransitionCompleted(motionLayout: MotionLayout?, id: Int) {
                when (id) {
                    R.id.small -> {
                        // Only reaching the small state notifies the host and sends
                        // ACTION_TRANSITION_COMPLETED; the large states do not.
                        playerMinified?.invoke()
                        bm.sendBroadcast(Intent(ACTION_TRANSITION_COMPLETED))
                        findViewById<ImageView>(R.id.player_small_play).bringToFront()
                        lastTransition = R.id.small
                    }
                    R.id.large_base -> {
                        UserX.addScreenName(this@ViewPlayer, "ViewPlayer.largePlayer")
                        Analytics.Player.playerOpened()
                        findViewById<ImageView>(R.id.player_large_lyrics).bringToFront()
                        lastTransition = R.id.large_base
                    }
                    R.id.large_tracklist -> {
                        UserX.addScreenName(this@ViewPlayer, "ViewPlayer.tracklist")
                        // Example: playlist [A, B, C] with B playing, coming from large_base:
                        // index 1 is scrolled to the top with offset 0. If B is absent from the
                        // list, index is -1 and nothing scrolls.
                        if (lastTransition != R.id.large_tracklist) {
                            // Именно если предыдущего состояния не было, а не сейчас состояние стало large_tracklist
                            val index = playlist.indexOfFirst { it == currentPlayable }
                            if (index != -1) {
                                findViewById<RecyclerView>(R.id.player_large_tracklist_recycler).stopScroll()
                                (findViewById<RecyclerView>(R.id.player_large_tracklist_recycler).layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(index, 0)
                            }
                        }
                        lastTransition = R.id.large_tracklist
                    }
                }
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                bm.sendBroadcast(Intent(ACTION_TRANSITION_STARTED))
            }

            // Both directions report closeness to large_base: opening at progress 0.3 passes 0.3,
            // collapsing at progress 0.3 passes 0.7. Transitions involving large_tracklist report
            // nothing.
            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                if (startId == R.id.small && endId == R.id.large_base) {
                    hideNavigationCallback?.invoke(progress)
                } else if (endId == R.id.small && startId == R.id.large_base) {
                    hideNavigationCallback?.invoke(1f - progress)
                }

            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }

        })
        findViewById<DiscreteScrollView>(R.id.player_large_carousel).adapter = imagesAdapter
        // Centered covers stay full size while neighbouring covers shrink to 0.866 of it, pivoting
        // on their centers.
        findViewById<DiscreteScrollView>(R.id.player_large_carousel).setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.866f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )
        findViewById<DiscreteScrollView>(R.id.player_large_carousel).addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, position: Int) {
                // A change is forwarded only when it lands on an item other than the current one
                // and no programmatic scroll is running; the host gets the position plus the
                // current motion state.
                if (position != playlist.indexOf(currentPlayable) && !carouselIsUpdatingByPlayable)
                    positionClicked?.invoke(position, motionLayout.currentState)
            }
        })
        findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
        // Tapping the spinner cancels the wait: the lyrics icon returns and the pending id is
        // cleared, so a late updateLyrics result for this track is ignored unless its id_int is
        // -1.
        findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).setOnClickListener {
            findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
            findViewById<ImageView>(R.id.player_large_lyrics).bringToFront()
            showLyricsClickedId = -1
        }
        findViewById<ImageView>(R.id.player_large_lyrics).setOnClickListener {
            // Ignored unless the icon is fully opaque, matching the small play button rule.
            if (findViewById<ImageView>(R.id.player_large_lyrics).alpha != 1f) return@setOnClickListener
            if (currentPlayable is Track) {
                val track = currentPlayable as Track
                // Recorded before asking the host, so updateLyrics can confirm the answer still
                // belongs to this track.
                showLyricsClickedId = track.id_int
                // Lyrics already on the track open at once; otherwise the icon is swapped for a
                // spinner and the host is asked to load them and call updateLyrics.
                if (track.lyrics != null) {
                    showLyrics(track.lyrics)
                } else {
                    findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).bringToFront()
                    findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.GONE
                    showLyricsClicked?.invoke()
                }
            }
        }

        // Every performer of the track is mapped to an Artist and handed to navigation together;
        // stations do nothing.
        findViewById<TextView>(R.id.player_large_people).setOnClickListener {
            if (currentPlayable is Track) {
                val track = currentPlayable as Track
                nav.showArtistFromPlayer(track.peoples.map { Artist(it.id, it.name, it.cover) })
            }
        }


        // Governs carousel swipes so they do not fight the player's own drag transition.
        findViewById<DiscreteScrollView>(R.id.player_large_carousel).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Mid-transition touches are consumed so the carousel does not scroll.
                if (motionLayout.progress > 0 && motionLayout.progress < 1) return true
                if (event.action == MotionEvent.ACTION_DOWN)
                    // Disabling transition_small_container_base on finger down keeps a horizontal
                    // carousel swipe from dragging the player toward small; finger up turns it
                    // back on.
                    motionLayout.getTransition(R.id.transition_small_container_base).setEnable(false)
                if (event.action == MotionEvent.ACTION_UP) //needed for correct going to small state
                    motionLayout.getTransition(R.id.transition_small_container_base).setEnable(true)

                // In the tracklist state the carousel is covered, so its touches are consumed
                // instead of scrolling it.
                if (motionLayout.currentState == R.id.large_tracklist)
                    return true
                return false
            }
        })


        // At rest, touches are routed by hand to the carousel or to a button; mid-transition it
        // returns false so MotionLayout keeps handling the drag.
        motionLayout.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The carousel gets touches only in large_base; in any state a touch that misses
                // both the carousel and the buttons returns false and falls through to
                // MotionLayout.
                if (motionLayout.progress == 0f || motionLayout.progress == 1f) {
                    // Передаём касание в карусель, чтобы можно было свайпать треки
                    if (touchEventInsideTargetView(findViewById<DiscreteScrollView>(R.id.player_large_carousel), event) && motionLayout.currentState == R.id.large_base) {
                        findViewById<DiscreteScrollView>(R.id.player_large_carousel).onTouchEvent(event)
                        return true
                    } else if (touchEventInsideClickableElements(event)) return true
                } else return false
                return false
            }
        })
        // Both sub-adapters forward item taps to the host through trackClicked and stationClicked.
        tracksMultiAdapter = object : TrackLargeInPlayerMultiAdapter(coverViewSize.first, coverViewSize.second) {
            override fun onItemClick(track: Track) {
                trackClicked?.invoke(track)
            }
        }
        stationLargeMultiAdapter = object : StationLargeMultiAdapter(coverViewSize.first, coverViewSize.second) {
            override fun onItemClick(station: Station) {
                stationClicked?.invoke(station)
            }
        }
        // Track adapter is added first, then the station adapter, inside the combined adapter.
        tracksAdapter.addAdapter(tracksMultiAdapter)
        tracksAdapter.addAdapter(stationLargeMultiAdapter)

        findViewById<RecyclerView>(R.id.player_large_tracklist_recycler).adapter = tracksAdapter

        // Created once here with the app's bottom sheet style; its content is replaced on each
        // showSelectArtistDialog call.
        selectArtistDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    }

    /**
     * At rest, every touch outside player_large_container is intercepted, so the children never
     * see it and this view's own touch handling does. During a transition or inside the large
     * container, MotionLayout's default decision applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val inTransition = motionLayout.progress > 0 && motionLayout.progress < 1
        val largeContainerClicked = touchEventInsideTargetView(findViewById(R.id.player_large_container), ev)
        // Runs before the intercept decision, so it sees every ACTION_UP whether or not the event
        // ends up intercepted.
        checkBottomContainerClicked(ev)
        if (inTransition || largeContainerClicked) {
            return super.onInterceptTouchEvent(ev)
        }
        return true
    }

    /**
     * Turns a finger-up on a container into a state change, except when the finger-up lands on a
     * button inside that container.
     */
    private fun checkBottomContainerClicked(ev: MotionEvent) {
        // Tapping the small bar anywhere except its play or up/down buttons opens the large
        // player.
        if (ev.action == MotionEvent.ACTION_UP && touchEventInsideTargetView(findViewById<View>(R.id.player_small_container), ev)) {
            if (!touchEventInsideTargetView(findViewById<ImageView>(R.id.player_small_play), ev)
                && !touchEventInsideTargetView(findViewById<ImageView>(R.id.player_up_down), ev)) {
                toLarge()
            }
        }
        // Tapping the tracklist header anywhere except its tracklist button opens the tracklist;
        // toTracklist does nothing unless the state is large_base.
        if (ev.action == MotionEvent.ACTION_UP && touchEventInsideTargetView(findViewById<RealtimeBlurView>(R.id.player_large_tracklist_header), ev)) {
            if (!touchEventInsideTargetView(findViewById<ImageView>(R.id.player_large_btn_tracklist), ev)) {
                toTracklist()
            }
        }
    }

    /**
     * Forwards down and up events to the first button the touch falls in, so the button's own
     * click listener fires. up_down is checked in every state; each other button only in the state
     * where it is shown. Returns whether a button took the event.
     */
    private fun touchEventInsideClickableElements(ev: MotionEvent): Boolean {
        // Only down and up are forwarded; move events fall through and return false.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_DOWN) {
            if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_up_down), ev)) {
                findViewById<ImageView>(R.id.player_up_down).onTouchEvent(ev)
                return true
            } else if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_small_play), ev) && motionLayout.currentState == R.id.small) {
                findViewById<ImageView>(R.id.player_small_play).onTouchEvent(ev)
                return true
            } else if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_large_btn_tracklist), ev) && motionLayout.currentState == R.id.large_base) {
                findViewById<ImageView>(R.id.player_large_btn_tracklist).onTouchEvent(ev)
                return true
            } else if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle), ev) && motionLayout.currentState == R.id.large_tracklist) {
                findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle).onTouchEvent(ev)
                return true
            } else if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat), ev) && motionLayout.currentState == R.id.large_tracklist) {
                findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).onTouchEvent(ev)
                return true
            } else if (touchEventInsideTargetView(findViewById<ImageView>(R.id.player_large_lyrics), ev) && motionLayout.currentState == R.id.large_base) {
                findViewById<ImageView>(R.id.player_large_lyrics).onTouchEvent(ev)
                return true
            }
        }
        return false
    }


    /**
     * Compares the event point with the view's bounds in its parent's coordinates, with edges
     * excluded: for left 100 and right 200, x 100 gives false and x 150 gives true.
     */
    private fun touchEventInsideTargetView(v: View, ev: MotionEvent): Boolean {
        return (ev.x > v.left && ev.x < v.right && (ev.y > v.top && ev.y < v.bottom))
    }

    /**
     * Starts an animation to small from any other state and returns true; returns false if already
     * small.
     */
    fun collapse(): Boolean {
        if (motionLayout.currentState != R.id.small) {
            motionLayout.transitionToState(R.id.small)
            return true
        }
        return false
    }

    /**
     * Only opens from small; in the other states it returns false and does nothing.
     */
    fun toLarge(): Boolean {
        if (motionLayout.currentState == R.id.small) {
            motionLayout.transitionToState(R.id.large_base)
            return true
        }
        return false
    }

    /**
     * Only opens from large_base, and logs the queue-open event only when it does.
     */
    fun toTracklist(): Boolean {
        if (motionLayout.currentState == R.id.large_base) {
            motionLayout.transitionToState(R.id.large_tracklist)
            Analytics.Player.playerQueueOpenButton()
            return true
        }
        return false
    }

    /**
     * Steps back one level: tracklist to large, large to small. Returns false in the small state
     * so the caller can handle back itself.
     */
    fun handleBackButton(): Boolean {
        if (motionLayout.currentState == R.id.large_tracklist) {
            motionLayout.transitionToState(R.id.large_base)
            return true
        } else return collapse()
    }

    /**
     * Subscribes before super so the receiver is active for the whole attached period;
     * onDetachedFromWindow removes it.
     */
    override fun onAttachedToWindow() {
        downloadReceiver.subscribe(bm)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        downloadReceiver.unsubscribe(bm)
        super.onDetachedFromWindow()
    }

    /**
     * Renders the download button for the cached downloadState. UNDEFINED is resolved first: a
     * local file means ready, a queued download in the DB means loading, otherwise online only,
     * then the method calls itself once to draw that state. A non-track leaves the state UNDEFINED
     * and draws nothing.
     */
    fun updateDownload(playable: IPlayable?) {
        when (downloadState) {
            DownloadState.UNDEFINED -> {
                if (playable is Track) {
                    if (playable.findLocalFile() != null)
                        downloadState = DownloadState.OFFLINE_READY
                    else if (DB.instance().hasDownload(Download.TYPE_TRACK, playable.id)) {
                        //Todo how to synchronize downloadState and downloadProgress?
                        downloadState = DownloadState.OFFLINE_LOADING
                    } else downloadState = DownloadState.ONLINE_ONLY
                    // The recursion ends after one level because downloadState is no longer
                    // UNDEFINED.
                    updateDownload(playable)
                }
            }
            // Not downloaded: plain download icon, progress ring hidden and progress reset to 0.
            DownloadState.ONLINE_ONLY -> {
                findViewById<ImageView>(R.id.player_large_download).setImageResource(R.drawable.ic_download_20dp)
                findViewById<ImageView>(R.id.player_large_download_progress).visibility = View.GONE
                downloadProgress = 0
                downloadProgressDrawable.setProgress(downloadProgress)

            }
            DownloadState.REMOVING -> {
                findViewById<ImageView>(R.id.player_large_download).setImageResource(R.drawable.ic_download_20dp)
                findViewById<ImageView>(R.id.player_large_download_progress).visibility = View.GONE
                downloadProgress = 0
                downloadProgressDrawable.setProgress(downloadProgress)

            }
            // Keeps the last known downloadProgress, which updateState feeds from broadcasts.
            DownloadState.OFFLINE_LOADING -> {
                findViewById<ImageView>(R.id.player_large_download).setImageResource(R.drawable.ic_downloading_20dp)
                findViewById<ImageView>(R.id.player_large_download_progress).visibility = View.VISIBLE
                downloadProgressDrawable.setProgress(downloadProgress)
            }
            // Done: downloaded icon, ring hidden and the progress pinned at 100.
            DownloadState.OFFLINE_READY -> {
                findViewById<ImageView>(R.id.player_large_download_progress).visibility = View.GONE
                findViewById<ImageView>(R.id.player_large_download).setImageResource(R.drawable.ic_downloaded_20dp)
                downloadProgress = 100
                downloadProgressDrawable.setProgress(downloadProgress)
            }
            else -> {
            }
        }

    }

    /**
     * Replaces the playlist and current item, then refreshes only what changed: adapters and mode
     * on a new list, carousel and all current-item details on a new item, and only the labels when
     * just the index moved. Example: [A, B, C] with B, then the same list with C gives a smooth
     * scroll, new labels and a download reset. Then [B, A, C] with B gives an adapter refresh, an
     * instant scroll to 0 and new labels.
     */
    fun updateData(list: List<IPlayable>, playable: IPlayable) {
        // Measured against the old list before it is cleared.
        val oldIndex = this.playlist.indexOf(this.currentPlayable)
        val newIndex = list.indexOf(playable)
        // Structural list equality, so a new list with the same items in the same order counts as
        // unchanged.
        val playlistChanged = list != this.playlist
        val currentPlayableChanged = playable != currentPlayable
        // The same item at a new index still needs fresh labels, because the next-track text
        // depends on its position.
        val updateOnlyCurrentInfo = newIndex != oldIndex && newIndex != -1 && !currentPlayableChanged
        // Filled before any refresh so the adapters and updateCurrentInfo read the new list.
        this.playlist.clear()
        this.playlist.addAll(list)
        currentPlayable = playable



        if (playlistChanged) {
            // Обновляем данные
            tracksAdapter.setItems(this.playlist)
            tracksAdapter.notifyDataSetChanged()
            imagesAdapter.notifyDataSetChanged()
            // The first item decides the mode for the whole list.
            if (this.playlist[0] is Track) setupTrackMode()
            else setupStationMode()

            // Скроллим к текущему треку в плейлисте
            if (!currentPlayableChanged && newIndex != oldIndex) {
                // An instant scroll that completes inside the flag so the carousel listener
                // ignores it.
                carouselIsUpdatingByPlayable = true
                findViewById<DiscreteScrollView>(R.id.player_large_carousel).scrollToPosition(newIndex)
                carouselIsUpdatingByPlayable = false
            }
        }

        // Если трек поменялся, скроллим к нему
        if (currentPlayableChanged) {
            carouselIsUpdatingByPlayable = true
            // Falls back to an instant jump if the smooth scroll throws.
            try {
                findViewById<DiscreteScrollView>(R.id.player_large_carousel).smoothScrollToPosition(newIndex)
            } catch (e: Exception) {
                e.printStackTrace()
                findViewById<DiscreteScrollView>(R.id.player_large_carousel).scrollToPosition(newIndex)
            }
            carouselIsUpdatingByPlayable = false
            updateCurrentInfo(playable)
            // The cached state belongs to the previous item, so it is cleared to force a new
            // lookup.
            downloadState = DownloadState.UNDEFINED // Сбрасываем
            updateDownload(playable)
        }

        if (updateOnlyCurrentInfo) {
            updateCurrentInfo(playable)
        }
    }

    /**
     * Radio lists use a fixed title; others show the name for the current locale, and a missing
     * locale entry leaves the label empty.
     */
    fun updatePlaylistInfo(listInfo: ListInfo) {
        if (listInfo.type == ListInfo.Type.RADIO) {
            findViewById<TextView>(R.id.player_large_playlistname).text = context.getString(R.string.catalog_title_radio)
        } else {
            findViewById<TextView>(R.id.player_large_playlistname).text = listInfo.names[Locale.getCurrent()]
        }
    }

    /**
     * Fills the small and large labels for a Track or a Station; any other IPlayable leaves them
     * as they were.
     */
    private fun updateCurrentInfo(currentPlayable: IPlayable) {
        if (currentPlayable is Track) {
            findViewById<TextView>(R.id.player_large_people).text = currentPlayable.peoplesAsString
            findViewById<TextView>(R.id.player_small_people).text = currentPlayable.peoplesAsString

            findViewById<TextView>(R.id.player_large_track).text = currentPlayable.name
            findViewById<TextView>(R.id.player_small_track).text = currentPlayable.name

            findViewById<TextView>(R.id.player_large_genre).text = currentPlayable.genresAsString
            val indexOfCurrent = playlist.indexOf(currentPlayable)
            // The next-track label needs a following item: with [A, B, C] and C current, index 2
            // plus 1 is not below size 3, so the label is cleared.
            if (indexOfCurrent != -1 && indexOfCurrent + 1 < playlist.size) {

                // The following entry is cast to Track, since this branch only runs when the
                // current item is a Track.
                val nextTrack = playlist[indexOfCurrent + 1] as Track
                findViewById<TextView>(R.id.player_large_track_next).text = "${nextTrack.peoplesAsString} – ${nextTrack.name}"
            } else {
                findViewById<TextView>(R.id.player_large_track_next).text = null
            }
            // The lyrics icon shows when lyrics can be fetched (the track has them, offline mode
            // is off and the network is up) or when they are already loaded.
            if ((currentPlayable.hasLyrics && !prefs.isOffline && networkUtils.isConnected) || currentPlayable.lyrics != null) {
                findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.GONE
            }
            // Any pending lyrics spinner is hidden when the shown item changes or is refreshed.
            findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
        }
        // Stations get the radio title in the small bar, no performer or next-track label and no
        // lyrics.
        if (currentPlayable is Station) {
            findViewById<TextView>(R.id.player_large_people).text = null
            findViewById<TextView>(R.id.player_small_people).text = context.getString(R.string.catalog_title_radio)

            findViewById<TextView>(R.id.player_large_track).text = currentPlayable.title
            findViewById<TextView>(R.id.player_small_track).text = currentPlayable.title

            findViewById<TextView>(R.id.player_large_genre).text = currentPlayable.genresAsString
            findViewById<TextView>(R.id.player_large_track_next).text = null

            findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.GONE
            findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
        }
    }

    /**
     * Writes one percentage to both progress bars and formats the elapsed and total times as
     * minutes:seconds. Example: 125 of 250 seconds gives 50, "2:05" and "4:10".
     */
    fun setProgress(progress: PlayerProgress) {
        // A zero duration returns before any view is touched, which also keeps the division below
        // from dividing by zero.
        if (progress.durationSec == 0L) return
        var percentage = 0
        // When duration equals C.TIME_UNSET the bars show 0 and the length label shows "--:--",
        // while the elapsed time is still written.
        if (progress.durationSec != C.TIME_UNSET) {
            percentage = (progress.progressSec * 100 / progress.durationSec).toInt()
        } else {
            percentage = 0
        }
        findViewById<ProgressBar>(R.id.player_small_progress).progress = percentage
        findViewById<SeekBar>(R.id.player_large_seekbar).progress = percentage
        // Integer division and remainder split seconds: 125 gives 2 and 5, and padStart turns 5
        // into "05".
        val position = progress.progressSec / 60
        val positionSec = progress.progressSec % 60

        findViewById<TextView>(R.id.player_large_track_position).text = "${position}:${positionSec.toString().padStart(2, '0')}"

        if (progress.durationSec == C.TIME_UNSET) {
            findViewById<TextView>(R.id.player_large_track_length).text = "--:--"
        } else {

            val fullLengthMin = progress.durationSec / 60
            val fullLengthSec = progress.durationSec % 60

            fullLengthSec.toString().padStart(2, '0')
            findViewById<TextView>(R.id.player_large_track_length).text = "${fullLengthMin}:${fullLengthSec.toString().padStart(2, '0')}"
        }
    }


    /**
     * Swaps the play buttons for spinners while loading and sets the pause or play icon otherwise,
     * starting a loading trace on LOADING and stopping it on PLAYING.
     */
    fun setIsPlaying(playerState: PlayerState) {
        when (playerState) {
            PlayerState.LOADING -> {
                // INVISIBLE rather than GONE keeps the buttons' layout space while the spinners
                // are shown.
                findViewById<ImageView>(R.id.player_small_play).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.player_large_play).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.player_small_progressbar).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.player_large_progressbar).visibility = View.VISIBLE
                PerformanceMeasurer.Traces.startTrackLoadingCommon()
            }
            PlayerState.PLAYING -> {
                val smallButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_player_small_pause)
                val largeButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_player_small_pause)
                findViewById<ImageView>(R.id.player_small_play).setImageDrawable(smallButtonDrawable)
                findViewById<ImageView>(R.id.player_large_play).setImageDrawable(largeButtonDrawable)

                findViewById<ProgressBar>(R.id.player_small_progressbar).visibility = View.GONE
                findViewById<ProgressBar>(R.id.player_large_progressbar).visibility = View.GONE
                findViewById<ImageView>(R.id.player_small_play).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.player_large_play).visibility = View.VISIBLE
                PerformanceMeasurer.Traces.stopTrackLoadingCommon()
            }
            PlayerState.IDLE, PlayerState.PAUSED -> {
                val smallButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_player_small_play)
                val largeButtonDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_player_small_play)

                findViewById<ImageView>(R.id.player_small_play).setImageDrawable(smallButtonDrawable)
                findViewById<ImageView>(R.id.player_large_play).setImageDrawable(largeButtonDrawable)

                findViewById<ProgressBar>(R.id.player_small_progressbar).visibility = View.GONE
                findViewById<ProgressBar>(R.id.player_large_progressbar).visibility = View.GONE
                findViewById<ImageView>(R.id.player_small_play).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.player_large_play).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Liked shows the full heart with no tint so its own colors show; unliked shows the empty
     * heart tinted with the theme's large-icon color.
     */
    fun setLiked(liked: Boolean) {
        if (liked) {
            findViewById<ImageView>(R.id.player_large_like).setImageResource(R.drawable.ic_like_full_20dp)
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_like), null)
        } else {
            val tintColor = themeUtils.getColor(context, R.attr.color_player_large_icon)
            findViewById<ImageView>(R.id.player_large_like).setImageResource(R.drawable.ic_like_empty_player_20dp)
            ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_like), ColorStateList.valueOf(tintColor))
        }
    }

    /**
     * The shuffle icon is tinted with the accent color when on and the large-icon color when off.
     */
    fun setShuffleMode(playerShuffle: PlayerShuffle) {
        when (playerShuffle) {
            PlayerShuffle.ON -> {
                val tintColor = themeUtils.getColor(context, R.attr.colorAccent)
                ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle), ColorStateList.valueOf(tintColor))
            }
            PlayerShuffle.OFF -> {
                val tintColor = themeUtils.getColor(context, R.attr.color_player_large_icon)
                ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle), ColorStateList.valueOf(tintColor))
            }
            PlayerShuffle.MANUAL -> TODO()
        }
    }

    /**
     * Each repeat mode has its own icon; NONE uses the large-icon color, ALL and ONE use the
     * accent color.
     */
    fun setRepeatMode(playerRepeat: PlayerRepeat) {
        val tintColor = themeUtils.getColor(context, R.attr.color_player_large_icon)
        val tintColorActive = themeUtils.getColor(context, R.attr.colorAccent)
        when (playerRepeat) {
            PlayerRepeat.NONE -> {
                findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).setImageResource(R.drawable.ic_repeat_none_20dp)
                ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat), ColorStateList.valueOf(tintColor))
            }
            PlayerRepeat.ALL -> {
                findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).setImageResource(R.drawable.ic_repeat_all_20dp)
                ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat), ColorStateList.valueOf(tintColorActive))
            }
            PlayerRepeat.ONE -> {
                findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).setImageResource(R.drawable.ic_repeat_one_20dp)
                ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat), ColorStateList.valueOf(tintColorActive))
            }
        }
    }


    /**
     * A null text hides the offline label; any other text is shown as given.
     */
    fun setOfflineMode(text: String?) {
        if (text == null) {
            findViewById<TextView>(R.id.player_large_label_offline_mode).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.player_large_label_offline_mode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.player_large_label_offline_mode).text = text
        }
    }

    /**
     * Builds and shows a new lyrics bottom sheet on each call. Null or empty lyrics show no dialog
     * and hide both the lyrics icon and its spinner.
     */
    private fun showLyrics(lyrics: String?) {
        if (lyrics != null && lyrics.isNotEmpty()) {

            // A fresh view and dialog every time, unlike the single selectArtistDialog.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_lyrics_of_song, this, false)
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            val container = view.findViewById<ConstraintLayout>(R.id.lyrics_container)
            val header = view.findViewById<LinearLayout>(R.id.ll_header)
            // Header and container get the same rounded background, picked by the same "light"
            // check as the constructor.
            if (prefs.theme == "light") {
                header.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dialog_light)
                container.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dialog_light)

            } else {
                header.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dialog_dark)
                container.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dialog_dark)

            }
            header.bringToFront()

            val crossImg = view.findViewById<ImageView>(kz.meltetra.music.R.id.cross)
            crossImg.bringToFront()
            // The cross and the dialog's show listener both receive the dialog they act on.
            crossImg.setOnClickListener(ViewPlayerShowLyricsClosure(bottomSheetDialog))

            // Requires a context that is an Activity; any other context makes this cast throw.
            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            // Caps the sheet at 90% of the screen height: 2000 pixels gives 1800.
            container.maxHeight = (metrics.heightPixels * 0.9).toInt()
            val lyricsView = view.findViewById<TextView>(R.id.lyrics)
            // Parsed as HTML in legacy mode, with line breaks added above and below the text.
            val lyricsFormatted = HtmlCompat.fromHtml("<br>$lyrics<br><br>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            lyricsView.text = lyricsFormatted

            bottomSheetDialog.setContentView(view)
            // Removes the dimming behind the sheet so the player stays fully visible.
            bottomSheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            bottomSheetDialog.setOnShowListener(ViewPlayerShowLyricsClosure2(bottomSheetDialog))
            bottomSheetDialog.show()
        } else {
            findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.GONE
            findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
        }
    }

    /**
     * Answer to a showLyricsClicked request. It acts only if the current track is still the
     * requested one; in large_base it opens the dialog, in other states it just restores the
     * lyrics icon.
     */
    fun updateLyrics(text: String?) {
        if (currentPlayable is Track && (currentPlayable as Track).id_int == showLyricsClickedId) {
            if (motionLayout.currentState != R.id.large_base) {
                findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
                findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.player_large_lyrics).bringToFront()
            } else {
                showLyrics(text)
                findViewById<ProgressBar>(R.id.player_large_lyrics_progressbar).visibility = View.GONE
                findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.player_large_lyrics).bringToFront()
            }
        }
    }

    /**
     * Fills the shared dialog with one row per performer, converted to Artist, and shows it fully
     * expanded.
     */
    fun showSelectArtistDialog(people: List<People>) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_artist, this, false)
        val crossImg = view.findViewById<ImageView>(kz.meltetra.music.R.id.cross)
        crossImg.bringToFront()
        crossImg.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                selectArtistDialog.dismiss()
            }
        })
        view.findViewById<RecyclerView>(kz.meltetra.music.R.id.recycler).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(kz.meltetra.music.R.id.recycler).adapter = SelectArtistAdapter(SelectArtistAdapter.AccessFrom.PLAYER).apply { submitList(people.map { Artist(it.id, it.name, it.cover) }) }
        // Replaces whatever content the previous call set on the same dialog.
        selectArtistDialog.setContentView(view)
        selectArtistDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        selectArtistDialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface?) {
                // design_bottom_sheet is the frame the Material bottom sheet dialog wraps its
                // content in; its behavior controls the sheet.
                val bottomSheetInternal = selectArtistDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behaviour = BottomSheetBehavior.from(bottomSheetInternal)
                // With skipCollapsed set, dragging down from expanded hides the sheet instead of
                // stopping at a collapsed height.
                behaviour.skipCollapsed = true
                behaviour.isHideable = true
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED

            }
        })
        selectArtistDialog.show()
    }

    /**
     * Dismisses only when the dialog is showing, so calling it at other times does nothing.
     */
    fun hideArtistDialog() {
        if (selectArtistDialog.isShowing)
            selectArtistDialog.dismiss()
    }

    /**
     * Shows the controls that apply to tracks. The lyrics icon is left to updateCurrentInfo.
     */
    private fun setupTrackMode() {
        findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.player_large_tracklist_label_next).text = context.getString(R.string.player_large_label_next)
        findViewById<ImageView>(R.id.player_large_download).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.player_large_like).visibility = View.VISIBLE
        findViewById<SeekBar>(R.id.player_large_seekbar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.player_large_track_position).visibility = View.VISIBLE
        findViewById<TextView>(R.id.player_large_track_length).visibility = View.VISIBLE
        // The genre label is hidden in both modes.
        findViewById<TextView>(R.id.player_large_genre).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_label_next).text = context.getString(R.string.player_large_label_next)
        findViewById<ImageView>(R.id.player_large_btn_menu).visibility = View.VISIBLE
    }

    /**
     * Hides track-only controls and relabels the list for stations; it also hides the lyrics icon,
     * which stations never show.
     */
    private fun setupStationMode() {
        findViewById<ImageView>(R.id.player_large_btn_tracklist_repeat).visibility = View.GONE
        findViewById<ImageView>(R.id.player_large_btn_tracklist_shuffle).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_tracklist_label_next).text = context.getString(R.string.player_large_label_station_list)
        findViewById<ImageView>(R.id.player_large_download).visibility = View.GONE
        findViewById<ImageView>(R.id.player_large_like).visibility = View.GONE
        findViewById<SeekBar>(R.id.player_large_seekbar).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_track_position).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_track_length).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_genre).visibility = View.GONE
        findViewById<TextView>(R.id.player_large_label_next).text = context.getString(R.string.player_large_label_station_list)
        findViewById<ImageView>(R.id.player_large_btn_menu).visibility = View.GONE
        findViewById<ImageView>(R.id.player_large_lyrics).visibility = View.GONE

    }

    /**
     * Carousel adapter that reads the outer playlist directly, so updateData must call
     * notifyDataSetChanged after replacing the list.
     */
    private inner class ImagesAdapter : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

        /**
         * Measured once from the cover item layout and used as the requested size for every image
         * load.
         */
        private val artistImageSize = ImageManager.measureImageView(context, R.layout.item_player_track_cover, R.id.image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.getContext())
            val v = inflater.inflate(R.layout.item_player_track_cover, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            playlist.get(position).apply {
                // Stations load their bigCover, other items their cover; each uses the same
                // placeholder and respects the offline preference.
                val imageUrl: String? = if (this is Station) {
                    bigCover
                } else {
                    cover
                }
                ImageManager.setImage(imageUrl,
                    holder.imageView,
                    artistImageSize.first,
                    artistImageSize.second,
                    ResizeType.resize,
                    R.drawable.ic_track_cover_375,
                    isOffline = prefs.isOffline)
            }
        }

        /**
         * Tracks the shared playlist size, so the count changes as soon as updateData refills the
         * list.
         */
        override fun getItemCount(): Int {
            return playlist.size
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var imageView: ImageView = v.findViewById<View>(R.id.image) as ImageView
        }
    }

}
