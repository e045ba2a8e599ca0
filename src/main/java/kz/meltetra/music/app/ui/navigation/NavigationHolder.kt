/*
 * Interface exposing two RxJava streams: one emitting single navigation items, one emitting whole
 * lists of sheet items.
 */
package kz.meltetra.music.app.ui.navigation

import io.reactivex.rxjava3.core.Observable

interface NavigationHolder {
    fun observeNavigation(): Observable<NavigationItem>
    fun observeSheets(): Observable<List<SheetItem>>
}
