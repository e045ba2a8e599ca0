/*
 * Holds this flavour's fixed values: the API base address, version and partner id, the site and
 * rules links, and the language lists. supportedLocales and getAllLanguages both list the codes
 * kk, ru and en, in that order.
 */
package com.garvotix.music.core.data

import android.content.Context
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Languages
import com.garvotix.music.core.util.ElteBexInitializationData
import java.util.Locale

/** The flavour's constants: the API's address and version, the sites, the languages. */
class FlavorConstants {
    companion object {
        const val apiUrl = "https://media-app.example/backend-api/"
        const val apiVersion = "v2"
        const val partnerIdForApi = "meltetra"
        const val serviceRulesLink = "https://media-app.example/rules/"
        const val feedbackUrl = "https://media-app.example/feedback/"

        val elteBexData = ElteBexInitializationData(companyId = "", channelId = "")

        fun webSite(): String = "https://media-app.example"

        fun operatorWebsite(): String = "https://operator.example"

        fun yandexApiKey(): String = ""

        fun supportedLocales(): List<Locale> = listOf(Locale("kk"), Locale("ru"), Locale("en"))

        /**
         * Read from Languages, built on the given context.
         */
        fun availableLanguages(context: Context): List<Array<String>> =
            Languages(context).avaliableLanguages

        /**
         * Display names come from the context's string resources, so they follow that context's
         * locale.
         */
        fun getAllLanguages(context: Context): List<LangsWithFlags> = listOf(
            LangsWithFlags("kk", context.getString(R.string.lang_name_kk), R.drawable.ic_flag_kk),
            LangsWithFlags("ru", context.getString(R.string.lang_name_ru), R.drawable.ic_flag_ru),
            LangsWithFlags("en", context.getString(R.string.lang_name_en), R.drawable.ic_flag_en),
        )

        /**
         * A language code paired with its display name and the resource id of its flag drawable.
         */
        data class LangsWithFlags(val code: String, val name: String, val flagDrawableId: Int)
    }
}
