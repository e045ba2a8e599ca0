// Stand-in for com.yarolegovich:discrete-scrollview, which no registry here serves: the carousel the
// app calls, as a horizontal RecyclerView with a LinearLayoutManager. The first and last items get
// room to rest at the centre; a drag or fling settles with one item centred, which becomes the current
// item; scrollToPosition and smoothScrollToPosition centre the item asked for (the smooth scroll takes
// setItemTransitionTimeMillis per item's width, when set). Listeners hear the current item after each
// change (and after the data set changes) and, while it moves, how far it is from the centre towards
// its neighbour (0 at the centre, -1 at the next item's place, 1 at the previous one's). The item
// transformer is given each child's distance from the centre in item widths, -1..1.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs
import kotlin.math.ceil

class DiscreteScrollView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface ScrollListener<T : ViewHolder> {
        fun onScroll(scrollOffset: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newHolder: T?)
    }

    interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(holder: T?, position: Int)
    }

    private val scrollListeners = mutableListOf<ScrollListener<*>>()
    private val itemChangedListeners = mutableListOf<OnItemChangedListener<*>>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var itemTransitionTimeMillis = 0

    /** The adapter position of the current (centred) item, or NO_POSITION before the first layout. */
    internal var currentItem = NO_POSITION
        private set
    private var notifiedItem = NO_POSITION
    private var dataChanged = false
    private var centreAfterLayout = false

    private val dataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            dataChanged = true
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            dataChanged = true
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            dataChanged = true
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            dataChanged = true
        }
    }

    init {
        // The library's own view throws when it is given any layout manager other than its
        // internal one. This stub installs a LinearLayoutManager subclass and does not prevent it
        // from being replaced.
        layoutManager = CarouselLayoutManager(context)
        addItemDecoration(EdgeItemsCentring())
        CentreSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyTransformer()
                if (dx != 0 && !centreAfterLayout) notifyScroll()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) return
                val position = centreChild()?.let { getChildAdapterPosition(it) } ?: NO_POSITION
                if (position != NO_POSITION && position != currentItem) {
                    currentItem = position
                    notifiedItem = position
                    notifyCurrentItemChanged()
                }
            }
        })
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyTransformer()
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        itemTransitionTimeMillis = millis
    }

    fun addScrollListener(scrollListener: ScrollListener<*>) {
        scrollListeners.add(scrollListener)
    }

    fun addOnItemChangedListener(onItemChangedListener: OnItemChangedListener<*>) {
        itemChangedListeners.add(onItemChangedListener)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        currentItem = NO_POSITION
        notifiedItem = NO_POSITION
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        currentItem = position
        centreAfterLayout = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val count = adapter?.itemCount ?: 0
        if (count == 0) {
            currentItem = NO_POSITION
            notifiedItem = NO_POSITION
            centreAfterLayout = false
            return
        }
        if (currentItem == NO_POSITION || currentItem >= count) {
            currentItem = centreChild()?.let { getChildAdapterPosition(it) }?.takeIf { it != NO_POSITION } ?: 0
            centreAfterLayout = true
        }
        if (centreAfterLayout) {
            val view = layoutManager?.findViewByPosition(currentItem)
            if (view != null) {
                centreAfterLayout = false
                val distance = distanceFromCentre(view)
                if (distance != 0) scrollBy(distance, 0)
            }
        }
        applyTransformer()
        if (currentItem != notifiedItem || dataChanged) {
            notifiedItem = currentItem
            dataChanged = false
            post { notifyCurrentItemChanged() }
        }
    }

    /** How far right of this view's centre [view]'s centre lies, in pixels. */
    private fun distanceFromCentre(view: View): Int =
        (view.left + view.right) / 2 - (paddingLeft + width - paddingRight) / 2

    private fun centreChild(): View? {
        var closest: View? = null
        var best = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val distance = abs(distanceFromCentre(child))
            if (distance < best) {
                best = distance
                closest = child
            }
        }
        return closest
    }

    private fun applyTransformer() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.width == 0) continue
            transformer.transformItem(child, (distanceFromCentre(child).toFloat() / child.width).coerceIn(-1f, 1f))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyCurrentItemChanged() {
        val position = currentItem
        if (position == NO_POSITION) return
        val holder = findViewHolderForAdapterPosition(position)
        for (listener in itemChangedListeners.toList()) {
            (listener as OnItemChangedListener<ViewHolder>).onCurrentItemChanged(holder, position)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyScroll() {
        if (scrollListeners.isEmpty()) return
        val current = currentItem
        if (current == NO_POSITION) return
        val view = layoutManager?.findViewByPosition(current) ?: return
        if (view.width == 0) return
        val distance = distanceFromCentre(view)
        if (distance == 0) return
        val newPosition = if (distance < 0) current + 1 else current - 1
        if (newPosition < 0 || newPosition >= (adapter?.itemCount ?: 0)) return
        val scrollPosition = (distance.toFloat() / view.width).coerceIn(-1f, 1f)
        val currentHolder = findViewHolderForAdapterPosition(current)
        val newHolder = findViewHolderForAdapterPosition(newPosition)
        for (listener in scrollListeners.toList()) {
            (listener as ScrollListener<ViewHolder>).onScroll(scrollPosition, current, newPosition, currentHolder, newHolder)
        }
    }

    private inner class CarouselLayoutManager(context: Context) :
        LinearLayoutManager(context, HORIZONTAL, false) {

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: State, position: Int) {
            startSmoothScroll(CentringScroller(recyclerView.context).also { it.targetPosition = position })
        }
    }

    /** Brings its target to the centre, taking itemTransitionTimeMillis per item's width if set. */
    private inner class CentringScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int = -distanceFromCentre(view)

        override fun calculateTimeForScrolling(dx: Int): Int {
            val itemWidth = getChildAt(0)?.width ?: 0
            if (itemTransitionTimeMillis <= 0 || itemWidth <= 0) return super.calculateTimeForScrolling(dx)
            return ceil(abs(dx).toDouble() * itemTransitionTimeMillis / itemWidth).toInt()
        }
    }

    /** Settles with the item nearest the centre (or, after a fling, the next one that way) centred. */
    private inner class CentreSnapHelper : SnapHelper() {
        override fun calculateDistanceToFinalSnap(layoutManager: LayoutManager, targetView: View): IntArray =
            intArrayOf(distanceFromCentre(targetView), 0)

        override fun findSnapView(layoutManager: LayoutManager): View? = centreChild()

        override fun findTargetSnapPosition(layoutManager: LayoutManager, velocityX: Int, velocityY: Int): Int {
            var target: View? = null
            var best = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val distance = distanceFromCentre(child)
                val ahead = if (velocityX > 0) distance > 0 else distance < 0
                if (ahead && abs(distance) < best) {
                    best = abs(distance)
                    target = child
                }
            }
            return target?.let { getChildAdapterPosition(it) } ?: NO_POSITION
        }
    }

    /** Room before the first item and after the last, so that they too can rest at the centre. */
    private class EdgeItemsCentring : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)
            val last = state.itemCount - 1
            if (position == NO_POSITION || (position != 0 && position != last)) return
            val horizontalPadding = parent.paddingLeft + parent.paddingRight
            val params = view.layoutParams
            view.measure(
                LayoutManager.getChildMeasureSpec(parent.width, MeasureSpec.EXACTLY, horizontalPadding, params.width, true),
                LayoutManager.getChildMeasureSpec(
                    parent.height, MeasureSpec.EXACTLY, parent.paddingTop + parent.paddingBottom, params.height, false
                ),
            )
            val room = ((parent.width - horizontalPadding - view.measuredWidth) / 2).coerceAtLeast(0)
            if (position == 0) outRect.left = room
            if (position == last) outRect.right = room
        }
    }
}
