/*
 * Turns a cover string into something Glide can load and puts it into an image view. The setImage
 * forms that take a cover string, and setImageWithoutResizer, first pass it through source, which
 * picks a downloaded cover file, the string itself or a resizer URL. They then pass it to load,
 * which builds one Glide request with the placeholder, shape, caching and result listener.
 * getDarkDominantColor uses the same source choice to load a small bitmap and report a darkened
 * average colour. measureImageView and the player cover size give pixel sizes that callers can
 * pass as width and height.
 */
package com.garvotix.music.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.IPlayable
import org.koin.java.KoinJavaComponent

/**
 * Loads covers into image views: a cover name goes through the image resizer ([API.getImageUrlCommon]),
 * a full URL is loaded as it is, and offline the downloaded cover file is shown.
 * The older screens call it with their own argument names, hence the overloads, which all load alike.
 */
object ImageManager {

    /**
     * Looked up from Koin on every read, so Koin must be started before any cover lookup; because
     * each read happens inside the runCatching calls in source, a failing lookup is caught like a
     * failing file search.
     */
    private val localStorageUtils: LocalStorageUtils
        get() = KoinJavaComponent.get(LocalStorageUtils::class.java)

    /** The source of a cover: the local file when offline (or when it's there and [preferLocal]), else its URL. */
    private fun source(cover: String?, width: Int, height: Int, type: ResizeType, offline: Boolean, resize: Boolean = true): Any? {
        // Null, empty or blank covers give null; load then hands Glide a null model, and
        // getDarkDominantColor answers black at once.
        if (cover.isNullOrBlank()) return null
        // A full URL (anything starting with "http") or a call with resize off never goes to the
        // resizer: offline, the downloaded file named from it by Utils.getImageFilename is used,
        // or null if there is none; online, the string itself is loaded.
        if (cover.startsWith("http") || !resize) {
            if (offline) return runCatching { localStorageUtils.findCoverFile(Utils.getImageFilename(cover)) }.getOrNull()
            return cover
        }
        // For a plain cover name the downloaded file wins even online, so a saved cover is shown
        // without a network request; runCatching turns a failing lookup into null.
        val local = runCatching { localStorageUtils.findCoverFile(Utils.getImageFilename(cover)) }.getOrNull()
        // Offline with no file gives null rather than a URL that couldn't load.
        if (local != null || offline) return local
        // Example: name "x" online with no file, at 300 x 300, gives the URL from
        // API.getImageUrlCommon("x", 300, 300, type).
        return API.getImageUrlCommon(cover, width, height, type)
    }

    private fun load(
        source: Any?,
        view: View,
        @DrawableRes placeholder: Int,
        circle: Boolean = false,
        rounded: Boolean = false,
        noCache: Boolean = false,
        onLoaded: ((Boolean) -> Unit)? = null,
    ) {
        // Views that aren't ImageViews are skipped without error, since the setImage forms accept
        // any View.
        val imageView = view as? ImageView ?: return
        var request = Glide.with(imageView).load(source)
        // 0 means no placeholder; otherwise the same drawable shows while loading and after a
        // failure.
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        if (circle) request = request.circleCrop()
        if (rounded) request = request.transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(ROUND_CORNERS_PX))
        if (noCache) request = request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        // Both listener methods return false, so Glide still puts the image or the error drawable
        // into the view; the callback only learns true on success and false on failure.
        if (onLoaded != null) {
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    onLoaded(false); return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onLoaded(true); return false
                }
            })
        }
        request.into(imageView)
    }

    /** A drawable resource, with rounded corners of [cornerRadius] px when above 0. */
    fun setImage(@DrawableRes imageRes: Int, imageView: View, cornerRadius: Int, fade: Boolean) {
        val target = imageView as? ImageView ?: return
        var request = Glide.with(target).load(imageRes)
        if (cornerRadius > 0) request = request.transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
        // Without fade, Glide's transition is turned off and the image appears at once.
        if (!fade) request = request.dontAnimate()
        request.into(target)
    }

    /** A full URL, without the resizer; [onLoaded] tells whether it loaded. */
    fun setImageWithoutResizer(url: String, imageView: View, cornerRadius: Int, fade: Boolean, onLoaded: (Boolean) -> Unit) =
        load(source(url, 0, 0, ResizeType.resize, false, resize = false), imageView, 0, rounded = cornerRadius > 0, onLoaded = onLoaded)

    /** The common form: flags are (rounded corners, circle), as the holders pass them. */
    fun setImage(
        imageUrl: String?,
        simpleDraweeView: ImageView,
        width: Int,
        height: Int,
        resizeType: ResizeType,
        @DrawableRes placeholder: Int,
        isRounded: Boolean = false,
        isCircle: Boolean = false,
        offlineMode: Boolean = false,
        callback: (() -> Unit)? = null,
    ) = load(
        source(imageUrl, width, height, resizeType, offlineMode), simpleDraweeView, placeholder,
        circle = isCircle, rounded = isRounded, onLoaded = callback?.let { { _: Boolean -> it() } }
    )

    /** The holders' positional form: (rounded corners, circle, offline). */
    @JvmName("setImageRoundedCircle")
    fun setImage(imageUrl: String?, simpleDraweeView: View, width: Int, height: Int, resizeType: ResizeType,
                 @DrawableRes placeholder: Int, isRounded: Boolean = false, circle: Boolean = false, isOffline: Boolean = false) =
        load(source(imageUrl, width, height, resizeType, isOffline), simpleDraweeView, placeholder, circle = circle, rounded = isRounded)

    /**
     * An online resizer load with ResizeType.resize and the default drawable as placeholder, with
     * no shape and no callback.
     */
    @JvmName("setImageDefault")
    fun setImage(imageView: View, url: String?, @DrawableRes default: Int, noGif: Boolean, width: Int, height: Int) =
        load(source(url, width, height, ResizeType.resize, false), imageView, default)

    @JvmName("setImageUrl")
    fun setImage(url: String?, imageView: View, width: Int, height: Int, resizeType: ResizeType, @DrawableRes placeholder: Int) =
        load(source(url, width, height, resizeType, false), imageView, placeholder)

    /**
     * onLoaded gets true or false from the listener in load; rounded corners use the fixed
     * ROUND_CORNERS_PX.
     */
    @JvmName("setImageContext")
    fun setImage(context: Context, url: String?, imageView: View, width: Int, height: Int, type: ResizeType,
                 @DrawableRes placeHolderResId: Int, needRoundCorners: Boolean, needFadeAnim: Boolean, onLoaded: (Boolean) -> Unit) =
        load(source(url, width, height, type, false), imageView, placeHolderResId, rounded = needRoundCorners, onLoaded = onLoaded)

    @JvmName("setImageRoundCorners")
    fun setImage(url: String?, imageView: View, width: Int, height: Int, type: ResizeType,
                 @DrawableRes placeHolderResId: Int, needRoundCorners: Boolean, needFadeAnim: Boolean = true) =
        load(source(url, width, height, type, false), imageView, placeHolderResId, rounded = needRoundCorners)

    /**
     * A file name follows the same source rules: offline it is read only from the downloaded cover
     * file.
     */
    @JvmName("setImageFileName")
    fun setImage(imageFileName: String?, imageView: View, imageWidth: Int, imageHeight: Int, resizeType: ResizeType,
                 @DrawableRes placeholder: Int, offline: Boolean) =
        load(source(imageFileName, imageWidth, imageHeight, resizeType, offline), imageView, placeholder)

    @JvmName("setImageDefaultResId")
    fun setImage(url: String?, simpleDraweeView: View, @DrawableRes defaultResId: Int, width: Int, height: Int,
                 resizeType: ResizeType, isRounded: Boolean, isOffline: Boolean) =
        load(source(url, width, height, resizeType, isOffline), simpleDraweeView, defaultResId, rounded = isRounded)

    /** The size of view [viewId] in [layout] laid out at the screen's width: (width, height). */
    fun measureImageView(context: Context, @LayoutRes layout: Int, @IdRes viewId: Int): Pair<Int, Int> {
        // With a null parent the root's layout params are dropped, so wrap-content params are set
        // below.
        val root = LayoutInflater.from(context).inflate(layout, null, false)
        val screenWidth = context.resources.displayMetrics.widthPixels
        if (root.layoutParams == null) {
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Width may grow up to the screen's width and height is unbounded; layout then places the
        // children. Example: on a 1080 px wide screen a match-parent child measures at most 1080
        // px wide.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // A missing id falls back to the root's own size instead of failing.
        val view = root.findViewById<View>(viewId) ?: root
        return view.measuredWidth to view.measuredHeight
    }

    /** The player's large cover: the screen's width less its margins. */
    fun getPlayerLargeCoverSize(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Dimens.dpToPx(dp) uses the system display metrics, not the context's. Example: 1080 x
        // 2340 px at density 2.75 gives 24 dp = 66 px, so the size is 1080 − 132 = 948; on very
        // small screens the result is at least 1.
        return (minOf(metrics.widthPixels, metrics.heightPixels) - 2 * Dimens.dpToPx(PLAYER_COVER_MARGIN_DP)).coerceAtLeast(1)
    }

    /**
     * Both forms would compile to getPlayerLargeCoverSize(Context) on the JVM, so the extension
     * takes another JVM name.
     */
    @JvmName("getPlayerLargeCoverSizeOf")
    fun Context.getPlayerLargeCoverSize(): Int = getPlayerLargeCoverSize(this)

    /** A dark version of the cover's average colour, for the notification's background. */
    fun getDarkDominantColor(
        playable: IPlayable,
        context: Context,
        width: Int,
        height: Int,
        cover: String?,
        offline: Boolean,
        onColor: (Int) -> Unit,
    ) {
        // No source means no request: the callback gets black at once, as it does when the load
        // fails.
        val source = source(cover, width, height, ResizeType.resize, offline) ?: return onColor(Color.BLACK)
        // The application context keeps the request off any activity's lifecycle, and the 24 x 24
        // target size has Glide decode a small bitmap so the per-pixel loop in averageColor stays
        // short.
        Glide.with(context.applicationContext).asBitmap().load(source).into(object : CustomTarget<Bitmap>(SAMPLE_SIZE, SAMPLE_SIZE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onColor(darken(averageColor(resource)))
            }

            override fun onLoadFailed(errorDrawable: Drawable?) = onColor(Color.BLACK)

            // Nothing keeps the bitmap after the colour is taken, so there is nothing to release
            // here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun averageColor(bitmap: Bitmap): Int {
        // The sums are Long so a large bitmap can't overflow them, and the division truncates:
        // pixels (200, 100, 0) and (101, 0, 0) give (150, 50, 0).
        var r = 0L; var g = 0L; var b = 0L
        val w = bitmap.width; val h = bitmap.height
        for (x in 0 until w) for (y in 0 until h) {
            val c = bitmap.getPixel(x, y)
            r += Color.red(c); g += Color.green(c); b += Color.blue(c)
        }
        // At least 1, so an empty bitmap gives black rather than a division by zero.
        val n = (w * h).coerceAtLeast(1)
        return Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    private fun darken(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the brightness is capped: a value of 0.8 becomes 0.35 with hue and saturation kept,
        // and colours at 0.35 or darker come back unchanged.
        hsv[2] = minOf(hsv[2], MAX_DARK_VALUE)
        return Color.HSVToColor(hsv)
    }

    /**
     * Fixed corner radius in pixels, not dp, for every rounded load in load.
     */
    private const val ROUND_CORNERS_PX = 16
    private const val SAMPLE_SIZE = 24
    private const val MAX_DARK_VALUE = 0.35f
    private const val PLAYER_COVER_MARGIN_DP = 24
}
