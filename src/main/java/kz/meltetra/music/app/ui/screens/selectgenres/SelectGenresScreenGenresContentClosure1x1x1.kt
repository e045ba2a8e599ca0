/*
 * Maps a genre to its id, returned as an untyped value.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import kz.meltetra.music.domain.entity.Genre

internal object SelectGenresScreenGenresContentClosure1x1x1 : (Genre) -> Any {

    override fun invoke(it: Genre): Any = it.id
}
