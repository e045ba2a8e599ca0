/*
 * Declares like and dislike calls by product id and type string, a fetch of user likes, and a
 * collection read by type.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.core.standalone.utils.enums.MyCollectionType
import com.garvotix.music.entity.productEntities.MyCollectionEntity

interface ProductApi {
    suspend fun getUserLikes()
    suspend fun like(productId: String, type: String)
    suspend fun disLike(productId: String, type: String)
    /**
     * The list is nullable, so callers must treat null separately from an empty list.
     */
    suspend fun getMyCollection(type: MyCollectionType): List<MyCollectionEntity>?
}
