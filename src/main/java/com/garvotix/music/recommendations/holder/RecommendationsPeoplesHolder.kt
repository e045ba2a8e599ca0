/*
 * Binds an artist showcase into a list row as a looping carousel of artist covers, with the name,
 * genres, like, play and share controls following whichever artist is centered. setShowCase stores
 * the showcase, attaches the inner ImagesAdapter through an InfiniteScrollAdapter, and adds scroll
 * and item-changed listeners that read from that stored showcase. A like toggle runs on an IO
 * coroutine scope: it calls the API, rewrites the device's liked-artist list, then broadcasts the
 * change on the main thread. setShowCase must run before any adapter or listener call, because
 * showCase is lateinit.
 */
package com.garvotix.music.recommendations.holder

import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.garvotix.music.logging.logError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/***
 * Holds peoples showcase
 */
class RecommendationsPeoplesHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
                R.layout.item_recommendations_peoples_new,
                parent, false)
), KoinComponent {

    /**
     * Supplies one cover per artist, and the InfiniteScrollAdapter wrapper repeats these positions
     * so the carousel loops.
     */
    internal inner class ImagesAdapter : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

        /**
         * Measured once from the page layout, and its two values are passed as the image size to
         * every setImage call.
         */
        private val artistImageSize = ImageManager.measureImageView(
                parent.context,
                R.layout.item_recommendations_peoples_page_image, R.id.image)

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var imageView: ImageView = view.findViewById<View>(R.id.image) as ImageView
        }

        override fun getItemCount(): Int {
            // Reads the showcase set in setShowCase, so it must not be asked before the first
            // bind.
            return showCase.peoples.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // position here is a real index into peoples, because the wrapper maps looped
            // positions onto it.
            val artist: People = showCase.peoples[position]

            ImageManager.setImage(
                    artist.cover, holder.imageView,
                    artistImageSize.first, artistImageSize.second,
                    ResizeType.resize, R.drawable.artist_cover_160,
                    circle = false,
                    isOffline = prefs.isOffline)

            // A tap on the centered artist opens it, a tap on a side one scrolls to it
            holder.imageView.setOnClickListener {
                // realCurrentPosition is also a real index, so a tap matches the centered artist
                // in any looped copy.
                if (imagesAdapter.realCurrentPosition == position) {
                    navigation.openPeople(artist)
                } else {
                    // getClosestPosition picks the looped copy of this index nearest the current
                    // one, so the scroll takes the short way.
                    imagesView.smoothScrollToPosition(imagesAdapter.getClosestPosition(position))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_recommendations_peoples_page_image, parent, false)

            return ViewHolder(item)
        }
    }

    /**
     * -1 means nothing is bound yet, and the value is compared with the next showcase's hashCode
     * to skip rebinding.
     */
    private var currentShowCaseHash = -1
    private lateinit var showCase: ShowCase
    internal val navigation   by inject<Navigation>()
    private val bm           by inject<LocalBroadcastManager>()
    private val themeUtils   by inject<ThemeUtils>()
    private val prefs        by inject<Prefs>()
    internal val sharer by inject<Sharer>()
    internal val playerHelper by inject<PlayerHelper>()

    private val bgScope      = CoroutineScope(Dispatchers.IO)

    internal val imagesView  = itemView.findViewById<DiscreteScrollView>(R.id.images)!!
    /**
     * The real* members of this wrapper turn looped carousel positions into indexes of
     * showCase.peoples.
     */
    internal val imagesAdapter = InfiniteScrollAdapter(ImagesAdapter())
    internal val peopleTextView = itemView.findViewById<TextView>(R.id.people_title)!!
    internal val genresTextView = itemView.findViewById<TextView>(R.id.genres)!!
    internal val shareImageView = itemView.findViewById<View>(R.id.share)!!
    internal val playImageView = itemView.findViewById<View>(R.id.play)!!
    internal val likeView = itemView.findViewById<ImageView>(R.id.btn_like)!!
    private val moreButton = itemView.findViewById<View>(R.id.more_button)!!

    init {
        // Tints the arrow with the theme's arrow_color, and SRC_ATOP keeps the image's own shape.
        itemView.findViewById<ImageView>(R.id.right_arrow_image)!!.setColorFilter(themeUtils.getColor(parent.context, R.attr.arrow_color), PorterDuff.Mode.SRC_ATOP)
    }


    fun setShowCase(showCaseData: ShowCaseData) {
        val ss: ShowCase? = showCaseData.showCase

        val chc: Int? = ss?.hashCode()
        // A null showcase, or one with the same hash as the bound one, leaves the row as it is.
        if (ss == null || currentShowCaseHash == chc) {
            return
        }
        showCase = ss
        // chc cannot be null here because ss is not, so the -1 fallback is not used.
        currentShowCaseHash = chc ?: -1

        itemView.findViewById<TextView>(R.id.title)!!.text = showCase.title

        imagesView.adapter = imagesAdapter
        imagesAdapter.notifyDataSetChanged()

        imagesView.scrollToPosition(0)
        imagesView.addScrollListener(object : DiscreteScrollView.ScrollListener<RecommendationsPeoplesHolder.ImagesAdapter.ViewHolder> {
            override fun onScroll(scrollOffset: Float, currentPosition: Int, newPosition: Int, currentHolder: RecommendationsPeoplesHolder.ImagesAdapter.ViewHolder?, newHolder: RecommendationsPeoplesHolder.ImagesAdapter.ViewHolder?) {

                // rint rounds the offset to the nearest whole number: with currentPosition 7 and
                // scrollOffset -0.7, dd is 8, and with 3 artists dr is 2.
                val dd = currentPosition - Math.rint(scrollOffset.toDouble()).toFloat().toInt()
                val dr: Int = dd % imagesAdapter.realItemCount

                val people = showCase.peoples[dr]
                // Offset 0 gives alpha 1, ±0.5 gives 0 and ±1 gives 1, so the label fades out by
                // the halfway point, where the rounding above switches artist, then fades back in.
                val alpha = Math.abs(Math.abs(scrollOffset) - 0.5f) * 2

                peopleTextView.alpha = alpha
                // Genres stay at half the name's opacity.
                genresTextView.alpha = alpha * 0.5f

                peopleTextView.text = people.name
                genresTextView.text = genresForPeopleId(people.id)
            }
        })
        // The centered cover is drawn at full size and the others shrink to as little as 0.625,
        // scaled about their centers.
        imagesView.setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.625f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())

        // Sets the like icon for the first artist before any item-changed event, and an empty list
        // leaves the icon untouched.
        val pp = showCase.peoples.getOrNull(0)
        if (pp != null) {
            val pf = peopleIsLiked(pp)
            configureIsLiked(pf)
        }

        imagesView.setItemTransitionTimeMillis(100)
        imagesView.addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, position: Int) {
                // With no artists there is no index to map, so the controls stay as they are.
                if (imagesAdapter.realItemCount == 0) {
                    return
                }
                // For example, position 10 with 4 artists gives index 2.
                val itemPosition: Int = position % imagesAdapter.realItemCount
                val people = showCase.peoples[itemPosition]

                // The listeners are replaced on each change so they act on the artist now
                // centered.
                playImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                                // An artist with no entry in tracksForPeople does nothing, and the
                                // kept tracks stay in showCase.tracks order and play from the
                                // first.
                                val ids = showCase.tracksForPeople[people.id] ?: return
                                val tt = showCase.tracks.filter {
                                    track -> ids.contains(track.id)
                                }

                                if (tt.isNotEmpty()) {
                                    playerHelper.playPeople(people, tt, 0)
                                }
                    }
                })

                peopleTextView.text = people.name
                genresTextView.text = genresForPeopleId(people.id)

                val pf = peopleIsLiked(people)
                configureIsLiked(pf)

                likeView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (people != null) {
                            // Reads the liked state again at tap time, so repeated taps keep
                            // toggling, and the icon changes at once without waiting for the
                            // background job.
                            val liked = peopleIsLiked(people)
                            changeLikePeople(people, !liked)
                            configureIsLiked(!liked)
                        }
                    }
                })

                shareImageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (people != null) {
                            sharer.share(people as IShare)
                        }
                    }
                })

            }
        })


        // With zero pages the more button is hidden.
        if (showCase.pages == 0) {
            moreButton.visibility = View.GONE
        } else {
            moreButton.visibility = View.VISIBLE

            moreButton.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Broadcasts a request for more that carries this showcase's slug.
                    val intent = Intent(VmFragmentRecommendations.SHOW_MORE_RECOMMENDATIONS)
                    intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_SLUG, showCase.slug)
                    bm.sendBroadcast(intent)
                }

            })
        }
    }

    /**
     * Resolves the artist's genre ids through the database and joins their names with ", ", so
     * names Rock and Pop give "Rock, Pop", and it returns an empty string when there is no entry
     * or no category is found.
     */
    internal fun genresForPeopleId(peopleId: Int): String {
        val genres = showCase.genresForPeoples[peopleId]
        genres ?: return ""

        val categories = DB.instance().getCategoriesByIds(genres)
        if (categories.size > 0) {
            return categories.joinToString(", ") { it.name }
        }

        return ""
    }


    internal fun configureIsLiked(isLiked: Boolean) {
        if (isLiked) {
            likeView.setImageResource(R.drawable.ic_like_full_20dp)
        } else {
            likeView.setImageResource(R.drawable.ic_like)
        }
    }

    /**
     * Returns the launched Job, which setShowCase ignores.
     */
    internal fun changeLikePeople(people: People, liked: Boolean): Job {
        return bgScope.launch {
            changeLikePeopleCoroutine(liked, people)
        }
    }

    /**
     * Reads the liked state from the local database by artist id.
     */
    internal fun peopleIsLiked(people: People) = DB.instance().isPeopleLiked(people.id)

    /** Likes or unlikes the artist on the server, then on the device, and tells the screens. */
    private suspend fun changeLikePeopleCoroutine(liked: Boolean, people: People) {
        // The server is called first, so if it throws, the database write and the broadcast are
        // skipped.
        try {
            if (liked) API.like("people", listOf(people.id)) else API.unlike("people", listOf(people.id))
            // Dropping the id first keeps it from being listed twice on a like: [3, 5] liking 5
            // gives [3, 5].
            val likedIds = DB.instance().likedPeoples.map { it.id }.filter { it != people.id }
            DB.instance().cloudLikes_setLikedPeoples(if (liked) likedIds + people.id else likedIds)
            // The broadcast is sent on the main thread.
            withContext(Dispatchers.Main) {
                bm.sendBroadcast(Intent(if (liked) "ACTION_LIKE_PEOPLE" else "ACTION_UNLIKE_PEOPLE")
                    .putExtra("VALUE_ID_PEOPLE", people.id))
            }
        } catch (e: Exception) {
            // Any exception on this path is logged and goes no further.
            logError(e)
        }
    }
}
