/*
 * A showcase holds an id, a template type id, names keyed by locale code and a list of showcase
 * elements, exposed through the IShowCase interface. Names resolve through the current locale
 * code, with an empty string when there is no entry. The showcase type is derived from
 * templateTypeId by mapping it through TypeRenderSelection.
 */
package com.garvotix.music.app_entities

import com.garvotix.music.app_entities.model.IShowCase
import com.garvotix.music.app_entities.model.IShowCaseElement
import com.garvotix.music.app_entities.model.ShowCaseType
import com.garvotix.music.app_entities.model.toShowCaseType
import com.garvotix.music.core.standalone.utils.enums.TypeRenderSelection
import com.garvotix.music.core.util.Locale

data class ShowCase (
    val id: Int,
    val templateTypeId: Int,
    val names: Map<String, String>,
    val iShowCaseElements: List<IShowCaseElement>,
    val sysName: String?,
    val parentIShowCaseElements: Any? = null) : IShowCase {

    fun getName(): String {
        return names[Locale.currentCode] ?: ""
    }

    override val showCaseId: Int
        get() = id

    override val showCaseName: String
        get() = names[Locale.currentCode] ?: ""

    override val showCaseElementList: List<IShowCaseElement>
        get() = iShowCaseElements

    /**
     * The numeric template id first becomes a TypeRenderSelection, then a ShowCaseType.
     */
    override val showCaseType: ShowCaseType
        get() = TypeRenderSelection.fromInt(templateTypeId).toShowCaseType()

    /**
     * A null sysName is exposed as an empty string.
     */
    override val showCaseSysName: String
        get() = sysName ?: ""

    /**
     * This is passed through untyped, and its default is null.
     */
    override val parentShowCaseElementList: Any?
        get() = parentIShowCaseElements

}
