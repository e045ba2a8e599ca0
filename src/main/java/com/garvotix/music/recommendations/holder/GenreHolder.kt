/*
 * Shows one genre Category as a row of a RecyclerView: a title in the current language, a genre
 * icon, and a background colour that follows the selection state. bindData sets the title, stores
 * the selected flag, paints the background, sets the icon, then installs a click handler that asks
 * the listener for the new state and repaints. Category ids go through genreIdToGenreTypeMap to a
 * GenreType, and getColor and getIcon each switch on that type to pick a resource. isSelected is
 * shared by bindData, the click handler and getColor, so it must be set before changeSelection
 * runs.
 */
package com.garvotix.music.recommendations.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Category
import com.garvotix.music.core.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The listener receives the clicked genre's id and returns whether that genre is now selected.
 */
class GenreHolder(parent: ViewGroup, val listener: (Int) -> Boolean) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_genre, parent, false)), KoinComponent {

    private val genreIcon: ImageView = itemView.findViewById(R.id.genre_icon)
    private val genreBackground: RelativeLayout = itemView.findViewById(R.id.genre_icon_container)
    private val title: TextView = itemView.findViewById(R.id.genre_title)
    private val genreItem: ConstraintLayout = itemView.findViewById(R.id.genre_item)

    /**
     * Context comes from Koin, not from the parent view. Koin resolves it lazily on first read,
     * and defaultColor reads it during construction, so Koin must supply a Context before any
     * holder is created.
     */
    private val context: Context by inject()

    private val defaultColor =
        ContextCompat.getColor(context, R.color.genre_background_default)

    /**
     * Written by bindData and by the click handler, and read only by getColor. Holders are
     * recycled, so each bind overwrites the value left by the previous item.
     */
    private var isSelected: Boolean = false

    /**
     * Ids outside 1..18 give a null lookup, which getColor and getIcon each handle in their own
     * way.
     */
    private val genreIdToGenreTypeMap = mapOf(
        1 to GenreType.EASY_LISTENING,
        2 to GenreType.R_AND_B,
        3 to GenreType.CHANSON,
        4 to GenreType.ROCK,
        5 to GenreType.CLASSICAL,
        6 to GenreType.ELECTRONIC,
        7 to GenreType.WORLD,
        8 to GenreType.POP,
        9 to GenreType.JAZZ,
        10 to GenreType.SOUNDTRACK,
        11 to GenreType.CHILDREN,
        12 to GenreType.ALTERNATIVE,
        13 to GenreType.RAP,
        14 to GenreType.KAZAKH,
        15 to GenreType.RUSSIAN,
        16 to GenreType.UZBEK,
        17 to GenreType.TAJIK,
        18 to GenreType.UKRAINIAN
    )

    /**
     * An unselected row gets defaultColor whatever its id. A selected row is coloured by genre: id
     * 4 maps to ROCK and gives genre_background_rock, while id 19 maps to null and gives
     * genre_unknown.
     */
    private fun getColor(item: Category): Int {
        if (!isSelected)
            return defaultColor

        val colorId = when (genreIdToGenreTypeMap[item.id]) {
            GenreType.EASY_LISTENING -> R.color.genre_background_easy_listening
            GenreType.R_AND_B -> R.color.genre_background_r_and_b
            GenreType.CHANSON -> R.color.genre_background_chanson
            GenreType.ROCK -> R.color.genre_background_rock
            GenreType.CLASSICAL -> R.color.genre_background_classical
            GenreType.ELECTRONIC -> R.color.genre_background_electronic
            GenreType.WORLD -> R.color.genre_background_world
            GenreType.POP -> R.color.genre_background_pop
            GenreType.JAZZ -> R.color.genre_background_jazz
            GenreType.SOUNDTRACK -> R.color.genre_background_soundtrack
            GenreType.CHILDREN -> R.color.genre_background_children
            GenreType.ALTERNATIVE -> R.color.genre_background_alternative
            GenreType.RAP -> R.color.genre_background_rap
            GenreType.KAZAKH -> R.color.genre_background_kazakh
            GenreType.RUSSIAN -> R.color.genre_background_russian
            GenreType.UZBEK -> R.color.genre_background_uzbek
            GenreType.TAJIK -> R.color.genre_background_tajik
            GenreType.UKRAINIAN -> R.color.genre_background_ukrainian
            null -> R.color.genre_unknown
        }
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Selection does not affect the icon. An unmapped id such as 0 falls to the else branch and
     * shows the easy-listening icon.
     */
    private fun getIcon(item: Category): Int {
        return when (genreIdToGenreTypeMap[item.id]) {
            GenreType.EASY_LISTENING -> R.drawable.ic_genre_easy_listening
            GenreType.R_AND_B -> R.drawable.ic_genre_r_and_b
            GenreType.CHANSON -> R.drawable.ic_genre_chanson
            GenreType.ROCK -> R.drawable.ic_genre_rock
            GenreType.CLASSICAL -> R.drawable.ic_genre_classical
            GenreType.ELECTRONIC -> R.drawable.ic_genre_electronic
            GenreType.WORLD -> R.drawable.ic_genre_world
            GenreType.POP -> R.drawable.ic_genre_pop
            GenreType.JAZZ -> R.drawable.ic_genre_jazz
            GenreType.SOUNDTRACK -> R.drawable.ic_genre_soundtrack
            GenreType.CHILDREN -> R.drawable.ic_genre_children
            GenreType.ALTERNATIVE -> R.drawable.ic_genre_alternative
            GenreType.RAP -> R.drawable.ic_genre_rap
            GenreType.KAZAKH -> R.drawable.ic_genre_kazakh
            GenreType.RUSSIAN -> R.drawable.ic_genre_russian
            GenreType.UZBEK -> R.drawable.ic_genre_uzbek
            GenreType.TAJIK -> R.drawable.ic_genre_tajik
            GenreType.UKRAINIAN -> R.drawable.ic_genre_ukrainian
            else -> R.drawable.ic_genre_easy_listening
        }
    }

    /**
     * obj must be a Category, or the cast throws ClassCastException.
     */
    fun bindData(obj: Any, selected: Boolean) {
        val item = obj as Category

        // English reads name_en, Russian and any unlisted language read name, and the other four
        // listed languages read name_kz.
        val text = when (Locale.getCurrent()) {
            Locale.Language.KAZAKH -> item.name_kz
            Locale.Language.UZBEK -> item.name_kz
            Locale.Language.TAJIK -> item.name_kz
            Locale.Language.UKRAINIAN -> item.name_kz
            Locale.Language.ENGLISH -> item.name_en
            Locale.Language.RUSSIAN -> item.name
            else -> item.name
        }
        title.text = text

        // Store the flag before changeSelection, because getColor reads this field rather than
        // taking the flag as a parameter.
        isSelected = selected
        changeSelection(item)

        genreIcon.setImageResource(getIcon(item))

        // The handler is replaced on every bind, so a recycled row only acts on the item it
        // currently shows.
        genreItem.setOnClickListener {
            // The listener decides the new selection state for the clicked genre
            isSelected = listener(item.id)
            changeSelection(item)
        }
    }

    /**
     * Both the bind path and the click path repaint through here, so the colour always follows
     * isSelected.
     */
    private fun changeSelection(item: Category) {
        genreBackground.setBackgroundColor(getColor(item))
    }

    /**
     * The order of the constants carries no meaning, because ids are matched through the map and
     * not by ordinal.
     */
    enum class GenreType {
        EASY_LISTENING,
        R_AND_B,
        CHANSON,
        ROCK,
        CLASSICAL,
        ELECTRONIC,
        WORLD,
        POP,
        JAZZ,
        SOUNDTRACK,
        CHILDREN,
        ALTERNATIVE,
        RAP,
        KAZAKH,
        RUSSIAN,
        UZBEK,
        TAJIK,
        UKRAINIAN
    }
}
