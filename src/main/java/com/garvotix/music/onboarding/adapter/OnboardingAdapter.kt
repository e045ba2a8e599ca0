/*
 * Supplies the pages of a ViewPager onboarding flow. The page list is built once when the adapter
 * is created. Each page view is inflated from that list when the pager asks for it and removed
 * when the pager drops it. Every page shows a header and an image. All pages but the last also
 * show a description, while the last shows a start button whose tap is sent out as a local
 * broadcast rather than handled here. Text colours and backgrounds are then set per build flavour
 * from BuildConfig.COMPANY, and one flavour paints each page as a slice of a shared horizontal
 * gradient.
 */
package com.garvotix.music.onboarding.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import kotlin.math.floor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnboardingAdapter(context: Context) : PagerAdapter(), KoinComponent {
    /**
     * Built once from the constructor's context; getCount and every position lookup read this
     * list, so its order is the page order.
     */
    val items = prepareElementsCommon(context)

    /**
     * Resolved lazily by Koin on first access, which happens only when the last page's button is
     * tapped.
     */
    private val bm: LocalBroadcastManager by inject()

    /**
     * instantiateItem returns the inflated page view itself as the page key, so a page matches
     * only when it is that same view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The cast holds because the key handed back by instantiateItem is the page view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView =
                LayoutInflater.from(container.context).inflate(R.layout.onboarding_page, container, false)
        val headerView: TextView = pageView.findViewById(R.id.header)
        val descriptionView: TextView = pageView.findViewById(R.id.description)
        val pageImageView: ImageView = pageView.findViewById(R.id.page_image)
        val startListeningButton: ImageView = pageView.findViewById(R.id.start_listening_button)
        val startListeningTextView: TextView = pageView.findViewById(R.id.start_listening_textview)
        
        // On the last page the description is hidden and never filled, so the final element's
        // descriptionString is not shown. The tap only sends ACTION_CONTINUE_CLICKED, and the
        // receiver decides what continuing means.
        if (position == count - 1) {
            startListeningButton.visibility = View.VISIBLE
            startListeningTextView.visibility = View.VISIBLE
            descriptionView.visibility = View.GONE
            startListeningButton.setOnClickListener {
                bm.sendBroadcast(Intent(ACTION_CONTINUE_CLICKED))
            }
        } else {
            startListeningButton.visibility = View.GONE
            startListeningTextView.visibility = View.GONE
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = items[position].descriptionString
        }

        headerView.text = items[position].headerString
        // headerColorId holds a colour value already resolved by ContextCompat.getColor, not a
        // resource id, which is the form setTextColor takes.
        headerView.setTextColor(items[position].headerColorId)
        pageImageView.setImageResource(items[position].pageImageResourceId)

        when (BuildConfig.COMPANY) {
            CompanyName.MEGAFON -> {
                pageView.setBackgroundColor(ContextCompat.getColor(container.context, R.color.onboarding_background_color ))
                descriptionView.alpha = 1f
                descriptionView.setTextColor(ContextCompat.getColor(container.context, android.R.color.white))
            }
            CompanyName.TCELL, CompanyName.ZETMOBILE -> {
                descriptionView.alpha = 1f
                descriptionView.setTextColor(ContextCompat.getColor(container.context, android.R.color.white))
            }
            CompanyName.MELTETRA -> {
                descriptionView.alpha = 1f
                descriptionView.setTextColor(ContextCompat.getColor(container.context, android.R.color.white))
                pageView.setBackgroundColor(ContextCompat.getColor(container.context, R.color.blue ))

                val defaultColor = ContextCompat.getColor(container.context, R.color.white)
                val colors = listOf(
                        ContextCompat.getColor(container.context, R.color.onboarding_color_meltetra_1),
                        ContextCompat.getColor(container.context, R.color.onboarding_color_meltetra_2),
                        ContextCompat.getColor(container.context, R.color.onboarding_color_meltetra_3))

                // Each page shows its own slice of one gradient stretched across the pages
                val colorStep = 5 / (colors.size - 1).toFloat()

                // With three colours the step is 2.5. Page 0 runs from colors[0] to 40% of the way
                // from colors[0] to colors[1]. Page 2 runs from 0.8 to 1.2, so its right edge
                // blends colors[1] and colors[2] at 0.2. Page 4 ends at 2.0, where index 3 is
                // missing and getOrNull falls back to the last colour. A first index past the list
                // falls back to white.
                val startJustBefore = position / colorStep
                val start = startJustBefore.toInt()
                val endJustBefore = (position + 1) / colorStep
                val end = endJustBefore.toInt()

                val starting = colors.getOrNull(start) ?: defaultColor
                val ending = colors.getOrNull(start + 1) ?: colors.last()
                val endingGradient = colors.getOrNull(end) ?: defaultColor
                val endGradient = colors.getOrNull(end + 1) ?: colors.last()
                // The fractional part of each position value is the blend ratio between the two
                // neighbouring colours.
                val gradientStarting = ColorUtils.blendARGB(starting, ending, startJustBefore - floor(startJustBefore))
                val gradientEnding = ColorUtils.blendARGB(endingGradient, endGradient, endJustBefore - floor(endJustBefore))

                val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(gradientStarting, gradientEnding))
                pageView.background = background
            }
            CompanyName.LIFECELL -> {
                pageView.setBackgroundColor(ContextCompat.getColor(container.context, R.color.onboarding_background_color ))
                descriptionView.alpha = 1f
                descriptionView.setTextColor(ContextCompat.getColor(container.context, android.R.color.black))
            }
            else -> {
            }
        }

        // The adapter must add the view to the container itself, or the page would not appear in
        // the pager.
        container.addView(pageView)
        return pageView
    }

    companion object {
        /**
         * Action of the local broadcast sent from the last page. Receivers must register on the
         * same injected LocalBroadcastManager to get it.
         */
        const val ACTION_CONTINUE_CLICKED = "ACTION_CONTINUE_CLICKED"
        /**
         * Builds five pages, or four in LIFECELL builds, which skip the third, and the last of
         * them becomes the button page. Both colours are resolved here once and shared by all
         * pages.
         */
        private fun prepareElementsCommon(context: Context): ArrayList<PageElement> {
            val result: ArrayList<PageElement> = arrayListOf()
            val tab1Present: Int
            val tab2Present: Int

            tab1Present = R.color.onboarding_text_color
            tab2Present = R.color.onboarding_tab_color


            val textColor = ContextCompat.getColor(context, tab1Present)
            val tabColor = ContextCompat.getColor(context, tab2Present)
            // The header template is filled with the operator name string, and the next line fills
            // the description template with a fixed app name text.
            val descriptionCustomText2 = String.format(context.getString(R.string.onboarding_header_2_custom), context.getString(R.string.operator_name))
            val descriptionCustomText = String.format(context.getString(R.string.onboarding_description_4_custom), "mobi music")
            result.add(PageElement(context, R.drawable.ic_onboarding_custom_1, R.string.onboarding_header_1, R.string.onboarding_description_1, textColor, tabColor))
            result.add(PageElement(R.drawable.ic_onboarding_custom_2, descriptionCustomText2, context.getString(R.string.onboarding_description_2), textColor, tabColor))
            if (BuildConfig.COMPANY != CompanyName.LIFECELL)
                result.add(PageElement(context, R.drawable.ic_onboarding_custom_3, R.string.onboarding_header_3, R.string.onboarding_description_3, textColor, tabColor))
            result.add(PageElement(R.drawable.ic_onboarding_custom_4, context.getString(R.string.onboarding_header_4_custom), descriptionCustomText, textColor, tabColor))
            result.add(PageElement(context, R.drawable.ic_onboarding_custom_5, R.string.onboarding_header_5, R.string.onboarding_description_5, textColor, tabColor))
            return result
        }
    }

    class PageElement(
        var pageImageResourceId: Int,
        var headerString: String,
        var descriptionString: String,
        var headerColorId: Int,
        var tabColorId: Int) {
        /**
         * Resolves header and description string resources through the context, for pages whose
         * texts need no formatting.
         */
        constructor(context: Context, pageImageResourceId: Int, headerStringId: Int, descriptionStringId: Int, headerColorId: Int, tabColorId: Int) :
                this(pageImageResourceId, context.getString(headerStringId), context.getString(descriptionStringId), headerColorId, tabColorId)
    }
}
