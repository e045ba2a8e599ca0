/*
 * Lists the four states a collection load can report.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

enum class CollectionLoadState {

    LOADING,
    ERROR,
    UNAUTHORIZED,
    LOADED
}
