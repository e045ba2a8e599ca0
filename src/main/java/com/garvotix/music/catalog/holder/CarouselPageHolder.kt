/*
 * Binds one carousel page to a Selection by loading its cover, filling the title, description and
 * annotation text, and setting a click action. The cover size is computed once per holder from the
 * display width. A click opens the selection and logs a banner-click analytics event. Navigation
 * comes from Koin through KoinComponent, and the click listener is replaced on every bind, so a
 * recycled holder always acts on its current selection.
 */
package com.garvotix.music.catalog.holder

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.addBaseContentParameters
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ItemCatalogCarouselPageBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CarouselPageHolder(private val binding: ItemCatalogCarouselPageBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val navigation: Navigation by inject()
    /**
     * Computed lazily on the first bind and reused for later binds of this holder; it passes the
     * display width in pixels to Dimens.dpToPx.
     */
    private val viewWidth by lazy { Dimens.dpToPx(itemView.context, itemView.resources.displayMetrics.widthPixels) }
    // Cover keeps a 224:320 aspect ratio
    private val viewHeight by lazy { viewWidth * 320 / 224 }

    fun bind(selection: Selection) {
        // Height is multiplied by 320 before the division by 224, so integer math keeps the ratio
        // (a width of 448 gives 448 * 320 / 224 = 640); dividing first would truncate 320 / 224 to
        // 1.
        ImageManager.setImage(
            imageView = binding.cover,
            url = selection.coverUrl.orEmpty(),
            default = R.drawable.stub_selection_cover,
            noGif = false,
            width = viewWidth,
            height = viewHeight
        )
        binding.apply {
            title.text = selection.getName()
            description.text = selection.getDescription()
            annotation.text = selection.annotation.uppercase()
            // INVISIBLE rather than GONE keeps the annotation's space in the layout, so pages with
            // and without an annotation line up the same.
            annotation.visibility = if (selection.annotation.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
        itemView.setOnClickListener {
            navigation.showSelection(selection.id)
            Analytics.logEventToFirebase(
                event = FirebaseAnalyticEvent.BANNER_CLICK,
                bundle = bundleOf(
                    AnalyticsProperty.BANNER_NAME.type to selection.getName(),
                    AnalyticsProperty.BANNER_LINK.type to selection.coverUrl
                ).addBaseContentParameters(
                    entityName = "SELECTION",
                    contentId = selection.id
                )
            )
        }
    }
}
