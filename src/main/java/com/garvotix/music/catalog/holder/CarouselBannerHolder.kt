/*
 * Binds one carousel banner and its click action. A STATIC banner gets strings chosen by the
 * build's COMPANY constant, plus an optional local image. Any other banner clears its texts and
 * loads a remote cover behind a shimmer, falling back to a stub image if loading fails. The click
 * listener follows the same split: static banners log an analytics event and open the bonus screen
 * through the injected Navigation, while the others open the banner's link externally.
 */
package com.garvotix.music.catalog.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.Banner
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ItemCatalogCarouselBannerBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CarouselBannerHolder(private val binding: ItemCatalogCarouselBannerBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    /**
     * Resolved lazily from Koin, so it is first looked up inside a click listener.
     */
    private val navigation: Navigation by inject()

    fun bind(banner: Banner) = with(binding) {
        if (banner.type == Banner.Type.STATIC) {
            with(binding) {
                // For a COMPANY value with no branch, no text or image is set, so a recycled
                // holder keeps whatever its previous binding showed.
                when (BuildConfig.COMPANY) {
                    CompanyName.BEELINE -> {
                        annotation.text =
                            itemView.context.getString(R.string.only_for_beeline_subscribers)
                                .uppercase()
                        title.text = itemView.context.getString(R.string.activate_bonus)
                        description.text =
                            itemView.context.getString(R.string.mobile_traffic_package_every_month)
                        banner.imageId?.let { imageRes ->
                            ImageManager.setImage(imageRes, cover, 0, true)
                        }
                    }
                    CompanyName.MOBIUZ -> {
                        annotation.text =
                            itemView.context.getString(R.string.only_for_mobiuz_subscribers)
                                .uppercase()
                        title.text = itemView.context.getString(R.string.bonus__mb)
                        description.text =
                            itemView.context.getString(R.string.internet_package_every_month)
                        banner.imageId?.let { imageRes ->
                            ImageManager.setImage(imageRes, cover, 0, true)
                        }
                    }

                    else -> {}
                }
            }
        } else {
            // Texts are blanked because a recycled holder may still show a static banner's
            // strings.
            annotation.text = ""
            title.text = ""
            description.text = ""
            shimmerLayout.startShimmerAnimation()
            // The callback reports whether the remote cover loaded. The shimmer stops either way,
            // after the stub has replaced a failed image. A null cover is passed as an empty
            // string.
            ImageManager.setImageWithoutResizer(banner.cover.orEmpty(), cover, 0, true) { isLoaded ->
                if (!isLoaded) {
                    ImageManager.setImage(R.drawable.stub_selection_cover, cover, 0, true)
                }
                shimmerLayout.stopShimmerAnimation()
            }
        }
        // The listener is replaced on every bind and captures this banner, so clicks act on the
        // item currently bound.
        itemView.setOnClickListener {
            if (banner.type == Banner.Type.STATIC) {
                when (BuildConfig.COMPANY) {
                    CompanyName.BEELINE -> {
                        Analytics.logEventToFirebase(FirebaseAnalyticEvent.CLICK_4G_BANNER)
                        navigation.show4GBonus()
                    }

                    CompanyName.MOBIUZ -> {
                        Analytics.logEventToFirebase(FirebaseAnalyticEvent.CLICK_1000_MB_banner_MIX)
                        navigation.show4GBonus()
                    }
                    else -> {}
                }
            } else {
                // If the link is null, the click does nothing.
                banner.link?.let { navigation.openExternalLink(it) }
            }
        }
    }
}
