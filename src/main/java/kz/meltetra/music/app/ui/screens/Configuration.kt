/*
 * Holds the app-wide Colors palette; reading colors before it is assigned throws.
 */
package kz.meltetra.music.app.ui.screens

object Configuration {
    lateinit var colors: Colors
}
