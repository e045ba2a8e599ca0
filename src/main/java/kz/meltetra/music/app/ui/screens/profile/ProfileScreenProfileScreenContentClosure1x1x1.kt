/*
 * Composable slot for the profile screen that draws a logout icon with end padding and passes
 * clicks to the given listener.
 */
package kz.meltetra.music.app.ui.screens.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.screens.BaseBigIcon
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.domain.entity.ProfileInfo

// Logout action, shown only for an authorized profile
internal class ProfileScreenProfileScreenContentClosure1x1x1(
    private val profileInfo: ProfileInfo?,
    private val logoutClickListener: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null profileInfo makes the safe call give null, which is not equal to true, so nothing
        // is drawn, just as when authorized is false.
        if (profileInfo?.authorized == true) {
            BaseBigIcon(
                R.drawable.ic_logout,
                Modifier.padding(end = paddingExtraSmallSize),
                clickListener = logoutClickListener,
            )
        }
    }

}
