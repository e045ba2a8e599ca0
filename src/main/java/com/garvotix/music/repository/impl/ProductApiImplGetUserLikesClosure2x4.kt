/*
 * Wraps a ProductApiImpl as a suspend function value that ignores its scope and calls execute with
 * TypeLike.SELECTION.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.core.standalone.utils.enums.TypeLike
import kotlinx.coroutines.CoroutineScope

internal class ProductApiImplGetUserLikesClosure2x4(private val impl: ProductApiImpl) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        impl.execute(TypeLike.SELECTION)
    }
}
