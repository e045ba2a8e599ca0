// Stand-in for dev.chrisbanes.haze (haze-android), served here only in versions that need a newer
// Compose and Kotlin: the state and the two modifiers the player sheet calls. It draws no blur (a
// renderer's effect); the content behind shows through as it is.
package dev.chrisbanes.haze

import androidx.compose.ui.Modifier

class HazeState

fun Modifier.haze(state: HazeState): Modifier = this

fun Modifier.hazeChild(state: HazeState): Modifier = this
