/*
 * Builds one equal-width TextView per adapter page inside a horizontal LinearLayout held by the
 * scroll view, and keeps the tabs in step with a ViewPager both ways. A tap sets the pager's item.
 * The pager's page listener calls selectTab, which marks the tab selected, scrolls it to the
 * centre and redraws the indicator. Tabs are built only in setViewPager, so pages added later need
 * another call to it.
 */
package com.garvotix.music.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A strip of tabs over a [ViewPager]: a title for each page of its adapter; a tap on a title shows
 * its page, and the selected page's title is selected and underlined by the indicator.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val tabStrip = LinearLayout(context)
    private val indicatorPaint = Paint()
    private val indicatorHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT_DP, resources.displayMetrics
    )
    private var indicatorColors = intArrayOf(DEFAULT_INDICATOR_COLOR)
    private var titleColor: ColorStateList? = null
    private var titleSizeSp = DEFAULT_TITLE_SIZE_SP
    private var viewPager: ViewPager? = null
    private var selectedPosition = 0

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = selectTab(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        // A scroll view skips its own onDraw by default; without this the indicator is never
        // painted.
        setWillNotDraw(false)
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The indicator's colour for each tab in turn (the colours repeat). */
    fun setSelectedIndicatorColors(vararg colors: Int) {
        // An empty list falls back to the default colour, so the modulo in onDraw never divides by
        // zero.
        indicatorColors = if (colors.isEmpty()) intArrayOf(DEFAULT_INDICATOR_COLOR) else colors
        invalidate()
    }

    fun setTitleColor(colors: ColorStateList) {
        titleColor = colors
        forEachTab { it.setTextColor(colors) }
    }

    fun setTitleSizeSp(sizeSp: Int) {
        titleSizeSp = sizeSp
        forEachTab { it.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat()) }
    }

    fun setViewPager(pager: ViewPager?) {
        // Detaching from the old pager first keeps that pager from moving this strip after a
        // switch.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        tabStrip.removeAllViews()
        // A null pager, or a pager without an adapter, leaves an empty strip; when only the
        // adapter is missing, the listener stays attached.
        pager ?: return
        pager.addOnPageChangeListener(pageChangeListener)
        val adapter = pager.adapter ?: return
        for (position in 0 until adapter.count) {
            tabStrip.addView(createTab(adapter.getPageTitle(position), position))
        }
        selectTab(pager.currentItem)
    }

    private fun createTab(title: CharSequence?, position: Int) = TextView(context).apply {
        text = title
        gravity = Gravity.CENTER
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DP, resources.displayMetrics
        ).toInt()
        setPadding(padding, padding, padding, padding)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp.toFloat())
        titleColor?.let { setTextColor(it) }
        // Only moves the pager; the pager's page listener then calls selectTab.
        setOnClickListener { viewPager?.currentItem = position }
        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    private fun selectTab(position: Int) {
        selectedPosition = position
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).isSelected = i == position
        }
        // Centres the tab: in a view 1000 wide, a tab at left 600 that is 200 wide scrolls to 600
        // − 400 = 200.
        tabStrip.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    private fun forEachTab(action: (TextView) -> Unit) {
        for (i in 0 until tabStrip.childCount) {
            (tabStrip.getChildAt(i) as? TextView)?.let(action)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabStrip.getChildAt(selectedPosition) ?: return
        // Colours cycle by position, so with three colours tab 4 uses colour 1.
        indicatorPaint.color = indicatorColors[selectedPosition % indicatorColors.size]
        // A bar indicatorHeight tall along the bottom edge, from the selected tab's left to its
        // right.
        canvas.drawRect(
            tab.left.toFloat(),
            height - indicatorHeight,
            tab.right.toFloat(),
            height.toFloat(),
            indicatorPaint
        )
    }

    companion object {
        private const val DEFAULT_INDICATOR_COLOR = 0xFF33B5E5.toInt()
        private const val DEFAULT_TITLE_SIZE_SP = 14
        private const val INDICATOR_HEIGHT_DP = 3f
        private const val TAB_PADDING_DP = 12f
    }
}
