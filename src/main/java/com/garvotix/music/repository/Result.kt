/*
 * Models data, loading or error; the Nothing-typed objects fit every Result<T>.
 */
package com.garvotix.music.repository

sealed class Result<out T> {
    data class Data<T>(val data:T):Result<T>()
    object Loading: Result<Nothing>()
    object Error: Result<Nothing>()
}
