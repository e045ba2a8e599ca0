/*
 * Measures HTTP requests and named loading phases with Firebase Performance. Metrics starts an
 * HttpMetric and parses the URL into attributes up front; on stop it sets the response code, trims
 * the attributes, attaches them and stops the metric. Traces keeps one Trace per loading phase in
 * a field of this singleton, so every caller shares it. Each start replaces that field and each
 * stop ends whatever it holds, so starts and stops must be paired in order.
 */
package com.garvotix.music.core.analytics

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.encrypted
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.perf.metrics.Trace
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object PerformanceMeasurer {

    object Metrics : KoinComponent {

        /**
         * Resolved lazily through Koin on first use, then read on every URL parse for the UUID
         * token and the user guid.
         */
        private val prefs by inject<Prefs>()

        data class MetricWithParams(
            val apiMetric: HttpMetric,
            val params: Map<String, String>
        )

        /**
         * Attributes are computed here, at start, so they show the prefs as they were when the
         * request began.
         */
        fun startMetric(url: String, httpMethod: String): MetricWithParams {
            return FirebasePerformance.getInstance().newHttpMetric(url, httpMethod).apply {
                start()
            }.let {
                MetricWithParams(
                    apiMetric = it,
                    params = getParamsFromUrl(url)
                )
            }
        }

        fun stopMetric(
            metricWithParams: MetricWithParams,
            responseCode: Int
        ) {
            metricWithParams.apiMetric.setHttpResponseCode(responseCode)
            // Nothing is attached to the metric before this point, so attributes are set only when
            // a metric is stopped through this method.
            removeLessNecessaryParams(metricWithParams.params).forEach { param ->
                metricWithParams.apiMetric.putAttribute(param.key, param.value)
            }
            metricWithParams.apiMetric.stop()
        }

        /**
         * Later entries override earlier ones: a query key named url replaces the path entry, and
         * UUIDToken always ends up with the prefs value. For example, "h/x?page=2&phone=7" gives
         * url=h/x, page=2, phoneEncrypted, UUIDToken, and guid when it exists.
         */
        private fun getParamsFromUrl(url: String): Map<String, String> =
            mapOf("url" to url.substringBefore("?"))
                .plus(
                    url
                        .replaceBefore("?", "")
                        .replace("?", "")
                        .split("&")
                        .mapNotNull {
                            // A segment without "=" gets the whole segment as both key and value,
                            // because substringBefore and substringAfter return the full string
                            // when the delimiter is missing.
                            val key = it.substringBefore("=")
                            val value = it.substringAfter("=")

                            when (key) {
                                "refresh-token" -> {
                                    // The raw value is never stored. If encryption returns null,
                                    // mapNotNull drops the whole entry.
                                    val encrypted = value.encrypted()

                                    if (encrypted != null) {
                                        "refreshTokenEncrypted" to encrypted
                                    } else {
                                        null
                                    }
                                }

                                "phone" -> {
                                    val encrypted = value.encrypted()

                                    if (encrypted != null) {
                                        "phoneEncrypted" to encrypted
                                    } else {
                                        null
                                    }
                                }

                                else -> {
                                    // If a key repeats in the query, toMap keeps its last value.
                                    key to value
                                }
                            }
                        }
                        .toMap()
                )
                .plus("UUIDToken" to prefs.uuidToken)
                .let { params ->
                    val guid = prefs.user?.userInfo?.guid
                    // guid is added only when a user with a non-null guid is stored in prefs.
                    if (guid != null) params.plus("guid" to guid) else params
                }

        // drops the least useful params one by one while more than five remain
        private fun removeLessNecessaryParams(params: Map<String, String>): Map<String, String> {
            return params.toMutableMap().apply {
                // Example: with seven entries that include device and page but not language,
                // device is removed (6), language is absent (still 6), lang is absent, limit is
                // absent, page is removed (5), and the remaining checks do nothing. Absent keys
                // don't shrink the map, so the checks go on to the next key.
                if (this.size > 5) this.remove("device")
                if (this.size > 5) this.remove("language")
                if (this.size > 5) this.remove("lang")
                if (this.size > 5) this.remove("limit")
                if (this.size > 5) this.remove("page")
                if (this.size > 5) this.remove("partnerId")
                if (this.size > 5) this.remove("UUIDToken")
            }
        }
    }

    object Traces {

        private const val fragmentSelectionLoadingName = "fragmentSelectionLoading"
        private var fragmentSelectionLoadingTrace: Trace? = null

        /**
         * A null id is recorded as "0". Calling start again before stop replaces the stored trace
         * without stopping it.
         */
        fun startFragmentSelectionLoading(id: Int?) {
            fragmentSelectionLoadingTrace =
                FirebasePerformance.getInstance().newTrace(fragmentSelectionLoadingName).apply {
                    start()
                    putAttribute(
                        "selectionId",
                        id?.toString() ?: "0"
                    )
                }
        }

        fun stopFragmentSelectionLoading() {
            // The field is not cleared, so it keeps the last trace after stop.
            fragmentSelectionLoadingTrace?.stop()
        }

        private const val fragmentAlbumLoadingName = "fragmentAlbumLoading"
        private var fragmentAlbumLoadingTrace: Trace? = null

        fun startFragmentAlbumLoading(id: Int?) {
            fragmentAlbumLoadingTrace =
                FirebasePerformance.getInstance().newTrace(fragmentAlbumLoadingName).apply {
                    start()
                    putAttribute(
                        "albumId",
                        id?.toString() ?: "0"
                    )
                }
        }

        fun stopFragmentAlbumLoading() {
            fragmentAlbumLoadingTrace?.stop()
        }

        private const val fragmentAuthCountryCodeLoadingName = "fragmentAuthCountryCodeLoading"
        private var fragmentAuthCountyCodeLoadingTrace: Trace? = null


        fun startFragmentAuthCountryCodeLoading() {
            fragmentAuthCountyCodeLoadingTrace =
                FirebasePerformance.getInstance()
                    .newTrace(fragmentAuthCountryCodeLoadingName)
                    .apply { start() }

        }

        fun stopFragmentAuthCountryCodeLoading() {
            fragmentAuthCountyCodeLoadingTrace?.stop()
        }

        private const val trackLoadingCommonName = "trackLoadingCommon"
        private var trackLoadingCommonTrace: Trace? = null


        /**
         * Unlike the fragment traces, this trace carries no attributes.
         */
        fun startTrackLoadingCommon() {
            trackLoadingCommonTrace =
                FirebasePerformance.getInstance().newTrace(trackLoadingCommonName).apply { start() }
        }

        fun stopTrackLoadingCommon() {
            trackLoadingCommonTrace?.stop()
        }
    }

}
