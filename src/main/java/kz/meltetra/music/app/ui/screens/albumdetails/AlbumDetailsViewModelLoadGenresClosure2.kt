package kz.meltetra.music.app.ui.screens.albumdetails

internal object AlbumDetailsViewModelLoadGenresClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Errors while loading genres are ignored.
    }
}
