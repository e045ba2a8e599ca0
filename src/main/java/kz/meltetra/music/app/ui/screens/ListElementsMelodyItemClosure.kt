package kz.meltetra.music.app.ui.screens

/**
 * A no-op callback: invoking it does nothing and returns Unit.
 */
internal object ListElementsMelodyItemClosure : () -> Unit {
    override fun invoke() = Unit
}
