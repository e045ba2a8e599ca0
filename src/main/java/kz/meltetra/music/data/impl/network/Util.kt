/*
 * Rewrites the language code "kk" to "kz" and returns every other code unchanged.
 */
package kz.meltetra.music.data.impl.network

fun String.mapLanguage() = if (this == "kk") "kz" else this
