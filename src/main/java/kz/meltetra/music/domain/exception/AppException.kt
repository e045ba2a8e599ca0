/*
 * An exception whose message is also kept as appMessage.
 */
package kz.meltetra.music.domain.exception

class AppException(val appMessage: String) : Exception(appMessage)
