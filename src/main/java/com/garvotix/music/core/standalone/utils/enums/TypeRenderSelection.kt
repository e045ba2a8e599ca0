package com.garvotix.music.core.standalone.utils.enums

enum class TypeRenderSelection(val value: Int) {
    LIST(1),                   //список
    WIDE_LIST(2),              //широкий список (плитка)
    GRID(3),                   //таблица (плитка)
    CAROUSEL(4),               //карусель
    SLIDER(5),                 //слайдер

    SELECTION_CAROUSEL(105),   //карусель селекций
    SELECTION_SLIDER(106),     //слайдер селекций
    SELECTION_VERTICAL(107),   //вертикальные селекции
    SELECTION_DAY_ALBUM(108),  //Альбом дня
    SELECTION_CHART_TRACKS(110);   //Чарты треков

    companion object {
        private val map = TypeRenderSelection.values().associateBy { it.value }

        fun fromInt(type: Int) = map[type]
        fun fromString(type: String) = map[type.toIntOrNull()]
    }

}
