/*
 * One page of results, with the counts needed to tell whether later pages exist.
 */
package kz.meltetra.music.domain.entity

data class ContentPage<T>(
    val content: List<T>,
    val page: Int,
    val pageSize: Int,
    val totalElements: Int
) {
    /**
     * Example: page 1, pageSize 20, 20 items and totalElements 45 give 45 > 40, so true.
     */
    val hasMore: Boolean
        get() = totalElements > (page * pageSize + content.size)
}
