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

    override fun getShowCaseId(): Int {
        return id
    }

    override fun getShowCaseName(): String {
        return names[Locale.currentCode] ?: ""
    }

    override fun getShowCaseElementList(): List<IShowCaseElement> {
        return iShowCaseElements
    }

    override fun getShowCaseType(): ShowCaseType {
        return TypeRenderSelection.fromInt(templateTypeId).toShowCaseType()
    }

    override fun getShowCaseSysName(): String? {
        return sysName
    }

    override fun getParentShowCaseElementList(): Any? {
        return parentIShowCaseElements
    }

}
