package kz.meltetra.music.app.ui.screens.albumdetails

internal object AlbumDetailsViewModelLoadAlbumsClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Errors while loading albums are ignored.
    }
}
