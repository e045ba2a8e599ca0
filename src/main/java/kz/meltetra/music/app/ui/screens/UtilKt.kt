/*
 * Composable helpers open a web link through the platform URI handler, and an extension walks
 * context wrappers to find the hosting activity.
 */
package kz.meltetra.music.app.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalUriHandler

@Composable
fun openServiceRules() {
    openLink("https://tunes-portal.example/subscription-terms")
}

@Composable
fun openLink(link: String) {
    val uriHandler = LocalUriHandler.current
    // Keyed on link, so the URI opens once per distinct link, not on every recomposition.
    LaunchedEffect(link) {
        uriHandler.openUri(link)
    }
}

fun Context.getActivityOrNull(): Activity? {
    var currentContext = this
    // Peels baseContext layers until an Activity appears; a context that is not a wrapper ends the
    // search with null.
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) return currentContext
        currentContext = currentContext.baseContext
    }
    return null
}
