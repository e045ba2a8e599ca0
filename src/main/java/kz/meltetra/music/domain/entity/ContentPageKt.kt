/*
 * Top-level default page size of 20, used by the paged TracksRepository queries when no size is
 * given.
 */
@file:JvmName("ContentPageKt")

package kz.meltetra.music.domain.entity

val DEFAULT_PAGE_SIZE = 20
