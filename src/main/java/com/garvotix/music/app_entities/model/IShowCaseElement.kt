/*
 * The minimal contract for an item inside a show case: id, name and cover URL.
 */
package com.garvotix.music.app_entities.model

interface IShowCaseElement {
    val showCaseElementId: Int
    val showCaseElementName: String
    val showCaseElementCoverUrl: String
}
