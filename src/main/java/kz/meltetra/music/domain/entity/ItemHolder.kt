/*
 * Wraps a single value of any type in an immutable holder.
 */
package kz.meltetra.music.domain.entity

data class ItemHolder<T>(
    val item: T
)
