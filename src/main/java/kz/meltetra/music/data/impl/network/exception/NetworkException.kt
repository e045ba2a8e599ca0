/*
 * Exception carrying a numeric errorCode, with no message or cause set.
 */
package kz.meltetra.music.data.impl.network.exception

class NetworkException(val errorCode: Int) : Exception()
