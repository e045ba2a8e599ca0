/*
 * A sealed set of user actions in which four click kinds each carry an optional untyped payload
 * and Play carries none.
 */
package com.garvotix.music.app_entities.model

sealed class ActionType {
    data class ItemClick(val additionalInfo: Any? = null) : ActionType()
    data class LikeClick(val additionalInfo: Any? = null) : ActionType()
    data class DownloadClick(val additionalInfo: Any? = null) : ActionType()
    data class MenuClick(val additionalInfo: Any? = null) : ActionType()
    object Play : ActionType()
}
