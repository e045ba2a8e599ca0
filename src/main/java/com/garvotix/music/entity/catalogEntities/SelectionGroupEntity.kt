/*
 * Mirrors a nested Gson payload in which one group holds showcases and each showcase holds
 * selections, with SerializedName mapping snake_case keys.
 */
package com.garvotix.music.entity.catalogEntities

import com.google.gson.annotations.SerializedName

data class SelectionGroupEntity(
    @SerializedName("showcase")
    val showCase: List<ShowCase>
) {
    /**
     * Only id and templateTypeId are non-nullable; names reads the "name" key.
     */
    data class ShowCase(
        val id: Int,
        @SerializedName("template_type_id") val templateTypeId: Int,
        @SerializedName("name") val names: Map<String, String>?,
        val selections: List<Selections>?,
        @SerializedName("sys_name") val sysName: String?,
        val position: Int?
    ) {
        /**
         * coverUrl reads the "cover" key; names, annotation and description are string maps.
         */
        data class Selections(
            @SerializedName("cover") val coverUrl: String?,
            val id: Int,
            @SerializedName("name") val names: Map<String, String>?,
            @SerializedName("sys_name") val sysName: String?,
            val position: Int?,
            val annotation: Map<String, String>?,
            val description: Map<String, String>?
        )
    }
}
