/*
 * Shows a download toggle whose icon, border animation and progress spinner reflect a
 * DownloadState, and sends clicks to a callback that can be swapped. The constructor reads three
 * custom XML attributes (icon tint, border background, icon padding), and a default is used for
 * any that is missing. setProgressStyle changes how the loading state looks, from an animated
 * border with a stop icon to a spinner. It only affects setState calls made after it.
 */
package com.garvotix.music.move

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garvotix.music.R
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.standalone.utils.extension.startAnim
import com.garvotix.music.databinding.ButtonDownloadCommonBinding

class CommonDownloadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding: ButtonDownloadCommonBinding =
        ButtonDownloadCommonBinding.inflate(LayoutInflater.from(context), this, true)
    private var buttonAction: () -> Unit = {}
    /**
     * False draws loading as an animated border, and true swaps the icon for a spinner; once set
     * to true it is never turned back off.
     */
    private var isVisibleProgress: Boolean = false

    init {
        binding.button.setOnClickListener {
            buttonAction()
        }

        // These blocks run only when the view is inflated from XML, so instances created in code
        // keep the layout's own tint, background and padding.
        attrs?.let {
            // Gives a color resource id, which falls back to dark_standalone_color_primary when
            // color_icon is absent, and is then resolved to a color for the tint.
            val colorIcon = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto",
                "color_icon",
                R.color.dark_standalone_color_primary
            )
            binding.icon.setColorFilter(ContextCompat.getColor(context, colorIcon))
        }

        attrs?.let {
            val backgroundAttr = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto",
                "button_background",
                R.drawable.button_shape_border
            )
            binding.border.setBackgroundResource(backgroundAttr)
        }

        attrs?.let {
            // The default is true, so icon padding is cleared only when XML explicitly sets
            // isPadding to false.
            val isPadding =
                attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res-auto",
                    "isPadding",
                    true
                )
            if (!isPadding) binding.icon.setPadding(0, 0, 0, 0)
        }
    }

    fun setAction(action: () -> Unit) {
        buttonAction = action
    }

    fun setProgressStyle() {
        isVisibleProgress = true
    }

    fun setState(downloadState: DownloadState) {
        with(binding) {
            when (downloadState) {
                DownloadState.OFFLINE_LOADING -> {
                    // Spinner mode leaves the border alone; it only hides the icon.
                    if (isVisibleProgress) {
                        progress.isVisible = true
                        icon.isGone = true
                    } else {
                        // Repeated loading updates return here, so the running animation is not
                        // restarted and the icon is not set again.
                        if (border.animation?.hasStarted() == true) return
                        border.startAnim(R.anim.animation_downloading)
                        binding.icon.setImageResource(R.drawable.icon_stop_downloading)
                    }
                }

                // The ready and online-only states each restore the icon, hide the spinner and
                // stop the border animation; they differ only in which icon they show.
                DownloadState.OFFLINE_READY -> {
                    icon.isVisible = true
                    progress.isGone = true
                    binding.icon.setImageResource(R.drawable.ic_downloaded_all)
                    border.clearAnimation()
                }

                DownloadState.ONLINE_ONLY -> {
                    icon.isVisible = true
                    progress.isGone = true
                    binding.icon.setImageResource(R.drawable.ic_download_20dp)
                    border.clearAnimation()
                }

                else -> Unit
            }
        }
    }
}
