package com.garvotix.music.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.sqrt
import kotlin.random.Random

// Этот класс позволяет создать один бо́льший SimpleDraweeView из от
// 1 до 9 маленьких SimpleDraweeView, размещенных внутри одного LinearLayout

class MultiImageView(
    context: Context,
    val parent: ViewGroup,
    private val coverWidth: Int,
    private val coverHeight: Int
) : KoinComponent {

    private val prefs: Prefs by inject()

    // Здесь хранятся все добавленные источники, в том числе и повторяющиеся
    private val imageUrls = mutableListOf<String>()

    // Здесь хранятся только не повторяющиеся источники
    private val uniqueImageUrls = mutableListOf<String>()

    private val view: View
    private val imageviews: MutableList<SimpleDraweeView> = mutableListOf()
    private val rows: MutableList<LinearLayout> = mutableListOf()

    init {
        view = LayoutInflater.from(context).inflate(R.layout.multi_imageview, parent, true)

        // Fill image view array
        imageviews.add(view.findViewById(R.id.image_1))
        imageviews.add(view.findViewById(R.id.image_2))
        imageviews.add(view.findViewById(R.id.image_3))
        imageviews.add(view.findViewById(R.id.image_4))
        imageviews.add(view.findViewById(R.id.image_5))
        imageviews.add(view.findViewById(R.id.image_6))
        imageviews.add(view.findViewById(R.id.image_7))
        imageviews.add(view.findViewById(R.id.image_8))
        imageviews.add(view.findViewById(R.id.image_9))

        // Fill row array
        rows.add(view.findViewById(R.id.row_1))
        rows.add(view.findViewById(R.id.row_2))
        rows.add(view.findViewById(R.id.row_3))
    }

    fun addSource(url: String) {
        if (!uniqueImageUrls.contains(url)) {
            uniqueImageUrls.add(url)
        }
        imageUrls.add(url)
    }

    fun clearSources() {
        imageUrls.clear()
        uniqueImageUrls.clear()
    }

    fun draw(callback: () -> Unit) {
        // В зависимости от объема и уникальности набора изображений
        // выбираем в какой набор изображений мы будем загружать изображения
        val imageUrls = preferableCollection()

        // Получаем число, в квадрат которого можно возвести для получения количества изображений
        // иными словами, получаем количество изображений, которые можно расположить ровно квадратом или не расположить
        val imagesCount = getSuitableCount(imageUrls.size)

        // Получаем число, являющееся квадратным корнем из количества изображений
        val rootNumber = sqrt(imagesCount.toFloat()).toInt()

        var countLoadedImages = 0 //for listen how much images we load and call next step

        setVisibilityToRows(imagesCount)

        val defaultImage = when (Random.Default.nextInt(1, 6)) {
            1 -> R.drawable.stub_playlist_cover_1
            2 -> R.drawable.stub_playlist_cover_2
            3 -> R.drawable.stub_playlist_cover_3
            4 -> R.drawable.stub_playlist_cover_4
            5 -> R.drawable.stub_playlist_cover_5
            else -> run {
                FirebaseCrashlytics.getInstance().recordException(Throwable("Out of range when choosing a random cover"))
                R.drawable.stub_playlist_cover_1
            }
        }

        for (i in 0 until imageviews.size) {
            if (i < imagesCount) {
                val imageView = imageviews[i]
                imageView.visibility = View.VISIBLE
                val existURLLocal = false

                // Загружаем соответствующее уменьшенное изображение в imageView
                ImageManager.setImage(
                    imageUrls[i],
                    imageView,
                    coverWidth / rootNumber,
                    coverHeight / rootNumber,
                    ResizeType.resize,
                    defaultImage,
                    false,
                    existURLLocal,
                    prefs.isOffline,
                    callback = {
                        countLoadedImages += 1
                        if (countLoadedImages == imagesCount) {
                            callback.invoke()
                        }
                    }
                )
            } else {
                if (i > 0) { // Первое изображение не скрываем, иначе нечего будет показать
                    val imageView = imageviews[i]
                    imageView.visibility = View.GONE
                }
            }
        }
    }

    // В зависимости от объема и уникальности набора изображений выбираем в какой набор изображений мы будем загружать изображения
    private fun preferableCollection(): MutableList<String> {
        return if (uniqueImageUrls.size in 6..8 && imageUrls.size >= 9) {
            // Если уникальных изображений не хватает чтобы заполнить три строки виджета, добавляем к ним дублирующиеся
            val tempList: MutableList<String> = arrayListOf()
            tempList.addAll(uniqueImageUrls)

            val tempSet: MutableList<String> = arrayListOf()
            for (url in imageUrls) {
                val count = imageUrls.count { it == url }
                if (count > 1) {
                    tempSet.add(url)
                }
            }

            tempList.addAll(tempSet)

            tempList
        } else {
            if (uniqueImageUrls.size >= 2) uniqueImageUrls else imageUrls
        }
    }

    private fun setVisibilityToRows(imagesCount: Int) {
        // Включаем первый ряд в любом случае
        rows[0].visibility = View.VISIBLE

        // Включаем второй ряд только если есть необходимость в его создание
        rows[1].visibility = if (imagesCount > 2) View.VISIBLE else View.GONE

        // Включаем третий ряд только если есть необходимость в его создание
        rows[2].visibility = if (imagesCount <= 6) View.GONE else View.VISIBLE
    }

    private fun getSuitableCount(itemsCount: Int) = when (itemsCount) {
        0, 1, 2, 4, 9 -> itemsCount
        else -> {
            when {
                itemsCount < 2 -> 1
                itemsCount < 4 -> 2
                itemsCount < 9 -> 4
                else -> 9
            }
        }
    }
}
