/*
 * Describes a show case by its identity, its layout type, its ordered elements and an untyped,
 * nullable parent element list.
 */
package com.garvotix.music.app_entities.model

interface IShowCase {
    val showCaseId: Int
    val showCaseName: String
    val showCaseSysName: String
    val showCaseType: ShowCaseType
    val showCaseElementList: List<IShowCaseElement>
    val parentShowCaseElementList: Any?
}
