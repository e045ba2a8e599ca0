/*
 * Holds one composable lambda that draws an empty, full-width box 382 dp tall, with no content, so
 * it only takes up space.
 */
package kz.meltetra.music.app.ui.screens.maintab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsGenresLists {
    val `lambda-1`: @Composable () -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(382.dp)
        )
    }
}
