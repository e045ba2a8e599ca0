/*
 * Process-wide mutable switch; Logger writes debug output only while loggingEnabled is true.
 */
package kz.meltetra.music.domain

object Config {
    var loggingEnabled: Boolean = false
}
