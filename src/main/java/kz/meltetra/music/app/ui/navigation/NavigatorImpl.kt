/*
 * Keeps a back stack of screens and a separate list of bottom sheets, publishing each through an
 * RxJava BehaviorSubject so a new subscriber at once gets the latest screen or sheet list. Screen
 * methods push a NavigationItem through onNextItem; root destinations such as tabs, splash,
 * onboarding and the promo flow clear the stack first. goBack acts on sheets while any sheet entry
 * exists and only then pops screens, emitting CLOSE once the stack runs empty. The auth helpers
 * pop consecutive auth-flow screens to return to whatever screen started the flow.
 */
package kz.meltetra.music.app.ui.navigation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.Stack
import kz.meltetra.music.domain.entity.Track

class NavigatorImpl : Navigator, NavigationHolder {

    /**
     * Back stack whose top is normally the screen last emitted on currentItemSubject.
     */
    private val itemStack = Stack<NavigationItem>()

    /**
     * Sheets in opening order; goBack only flags an entry as hidden, and it stays here until
     * onSheetDismissed or closeSheet removes it.
     */
    private val sheetList = mutableListOf<SheetItem>()

    /**
     * BehaviorSubject replays the last item, so an observer that subscribes after a navigation
     * call still receives the current screen.
     */
    private val currentItemSubject: Subject<NavigationItem> = BehaviorSubject.create()

    private val sheetListSubject: Subject<List<SheetItem>> = BehaviorSubject.create()

    override fun observeNavigation(): Observable<NavigationItem> = currentItemSubject

    override fun observeSheets(): Observable<List<SheetItem>> = sheetListSubject

    /**
     * With clearStack the new item becomes the only entry, so a later goBack from it empties the
     * stack and emits CLOSE.
     */
    private fun onNextItem(newItem: NavigationItem, clearStack: Boolean = false) {
        if (clearStack)
            itemStack.clear()
        itemStack.push(newItem)
        currentItemSubject.onNext(newItem)
    }

    /**
     * A null type is not in the set and yields false; the set is rebuilt on every call.
     */
    private fun inAuthStack(type: NavigationType?) =
        type in setOf(
            NavigationType.AUTH_NUMBER,
            NavigationType.AUTH_CODE,
            NavigationType.AUTH_SELECT_SUBSCRIPTION,
            NavigationType.PROMO,
            NavigationType.SELECT_GENRES,
            NavigationType.SELECT_ARTISTS,
            NavigationType.SELECT_ARTISTS_SEARCH,
        )

    override fun goBack() {
        // Any entry in sheetList, even one already flagged hidden, routes back presses to sheets,
        // so the screen stack is not popped until dismissed sheets are removed.
        if (sheetList.isNotEmpty()) {
            val toClose = sheetList.filter { it.show }.lastIndex
            if (toClose >= 0) {
                val sheet = sheetList[toClose]
                if (sheet.show) {
                    // The entry is replaced by a copy with show = false instead of being removed;
                    // the snapshot from toList keeps observers from seeing later mutations.
                    sheetList[toClose] = sheet.copy(show = false)
                    sheetListSubject.onNext(sheetList.toList())
                }
            }
        } else {
            itemStack.pop()
            if (itemStack.isEmpty()) {
                // CLOSE is emitted but never pushed, so the stack stays empty.
                currentItemSubject.onNext(NavigationItem(NavigationType.CLOSE))
            } else {
                val item = itemStack.peek()
                currentItemSubject.onNext(item)
            }
        }
    }

    override fun onSheetDismissed(type: SheetType) {
        // Only the topmost sheet is removed; with [PLAYER, TRACK_MENU], dismissing PLAYER leaves
        // both entries in place.
        if (sheetList.isNotEmpty() && sheetList.last().type == type) {
            sheetList.removeAt(sheetList.lastIndex)
            sheetListSubject.onNext(sheetList.toList())
        }
    }

    override fun navigateToSplash() {
        onNextItem(NavigationItem(NavigationType.SPLASH), true)
    }

    override fun navigateToOnboarding() {
        onNextItem(NavigationItem(NavigationType.ONBOARDING), true)
    }

    // Pops every auth-flow screen off the top of the stack
    private fun clearAuthStack() {
        // For example [MAIN_TAB, PROFILE, AUTH_NUMBER, AUTH_CODE] becomes [MAIN_TAB, PROFILE],
        // stopping at the first screen outside the auth set.
        while (itemStack.isNotEmpty() && inAuthStack(itemStack.peek()?.type)) {
            itemStack.pop()
        }
    }

    override fun cancelAuth() {
        clearAuthStack()
        // On a Stack, lastOrNull is the top entry; if nothing is left, no item is emitted and
        // observers keep the last auth screen.
        itemStack.lastOrNull()?.let { currentItemSubject.onNext(it) }
    }

    override fun cancelToAuthRoot() {
        // Relies on an AUTH_NUMBER entry being in the stack; it stays on top, so [AUTH_NUMBER,
        // AUTH_SELECT_SUBSCRIPTION, AUTH_CODE] becomes [AUTH_NUMBER] and that item is emitted
        // again.
        while (itemStack.peek()?.type != NavigationType.AUTH_NUMBER) {
            itemStack.pop()
        }
        itemStack.peek()?.let { currentItemSubject.onNext(it) }
    }

    override fun navigateToAuth() {
        // Pushed without clearing, so cancelAuth and authSucceed can fall back to the screen
        // underneath.
        onNextItem(NavigationItem(NavigationType.AUTH_NUMBER))
    }

    override fun navigateToAuthSelectSubscription(msisdn: String) {
        onNextItem(NavigationItem(NavigationType.AUTH_SELECT_SUBSCRIPTION, msisdn))
    }

    override fun navigateToAuthCode(msisdn: String, subscriptionId: String?) {
        // The payload pairs the number with a subscription id that may be null.
        onNextItem(NavigationItem(NavigationType.AUTH_CODE, Pair(msisdn, subscriptionId)))
    }

    override fun authSucceed() {
        clearAuthStack()
        // If the whole stack was auth-flow screens, e.g. [PROMO, AUTH_NUMBER, AUTH_CODE], nothing
        // remains and main tab starts a fresh stack.
        if (itemStack.isEmpty()) {
            navigateToMainTab()
        } else {
            itemStack.peek()?.let { currentItemSubject.onNext(it) }
        }
    }

    override fun navigateToPromo() {
        // PROMO, SELECT_GENRES and SELECT_ARTISTS clear the stack and are also in the auth set, so
        // clearAuthStack removes them too.
        onNextItem(NavigationItem(NavigationType.PROMO), true)
    }

    override fun navigateToSelectGenres(hasPromo: Boolean) {
        onNextItem(NavigationItem(NavigationType.SELECT_GENRES, hasPromo), true)
    }

    override fun navigateToSelectArtists(hasPromo: Boolean) {
        onNextItem(NavigationItem(NavigationType.SELECT_ARTISTS, hasPromo), true)
    }

    override fun navigateToSelectArtistsSearch(hasPromo: Boolean) {
        // Unlike SELECT_ARTISTS, the search screen is pushed on top, so goBack returns to the
        // artist selection.
        onNextItem(NavigationItem(NavigationType.SELECT_ARTISTS_SEARCH, hasPromo))
    }

    override fun navigateToMainTab() {
        onNextItem(NavigationItem(NavigationType.MAIN_TAB), true)
    }

    override fun navigateToCollectionTab() {
        onNextItem(NavigationItem(NavigationType.COLLECTION_TAB), true)
    }

    override fun navigateToStreamsTab() {
        onNextItem(NavigationItem(NavigationType.STREAMS_TAB), true)
    }

    override fun navigateToCatalogueTab() {
        onNextItem(NavigationItem(NavigationType.CATALOGUE_TAB), true)
    }

    /**
     * 1 is collection, 2 streams, 3 catalogue; any other index, including 0 or a negative, opens
     * the main tab.
     */
    override fun navigateToTab(index: Int) {
        when (index) {
            1 -> navigateToCollectionTab()
            2 -> navigateToStreamsTab()
            3 -> navigateToCatalogueTab()
            else -> navigateToMainTab()
        }
    }

    override fun navigateToSearch() {
        onNextItem(NavigationItem(NavigationType.SEARCH))
    }

    override fun navigateToSearchAllTracks(query: String, itemCount: Int) {
        // The payload is Pair(query, itemCount); the other search-all methods use the same shape.
        onNextItem(NavigationItem(NavigationType.SEARCH_ALL_TRACKS, Pair(query, itemCount)))
    }

    override fun navigateToSearchAllArtists(query: String, itemCount: Int) {
        onNextItem(NavigationItem(NavigationType.SEARCH_ALL_ARTISTS, Pair(query, itemCount)))
    }

    override fun navigateToSearchAllSelections(query: String, itemCount: Int) {
        onNextItem(NavigationItem(NavigationType.SEARCH_ALL_SELECTIONS, Pair(query, itemCount)))
    }

    override fun navigateToSearchAllAlbums(query: String, itemCount: Int) {
        onNextItem(NavigationItem(NavigationType.SEARCH_ALL_ALBUMS, Pair(query, itemCount)))
    }

    override fun navigateToSelectionDetails(selectionId: String) {
        onNextItem(NavigationItem(NavigationType.SELECTION_DETAILS, selectionId))
    }

    override fun navigateToSelectionAllTracks(selectionId: String) {
        onNextItem(NavigationItem(NavigationType.SELECTION_ALL_TRACKS, selectionId))
    }

    override fun navigateToProfile() {
        onNextItem(NavigationItem(NavigationType.PROFILE))
    }

    override fun navigateToAboutMobiMusic() {
        onNextItem(NavigationItem(NavigationType.ABOUT_MOBI_MUSIC))
    }

    override fun navigateToAboutApp() {
        onNextItem(NavigationItem(NavigationType.ABOUT_APP))
    }

    override fun navigateToFavorites() {
        onNextItem(NavigationItem(NavigationType.FAVORITES))
    }

    override fun navigateToSaved(fromNoNetwork: Boolean) {
        // Drops the NO_NETWORK screen first, so [MAIN_TAB, NO_NETWORK] becomes [MAIN_TAB, SAVED]
        // and back skips the offline screen.
        if (fromNoNetwork && itemStack.peek().type == NavigationType.NO_NETWORK) {
            itemStack.pop()
        }
        onNextItem(NavigationItem(NavigationType.SAVED))
    }

    override fun navigateToListened() {
        onNextItem(NavigationItem(NavigationType.LISTENED))
    }

    override fun navigateToSelections() {
        onNextItem(NavigationItem(NavigationType.SELECTIONS))
    }

    override fun navigateToGenres() {
        onNextItem(NavigationItem(NavigationType.GENRES))
    }

    override fun navigateToGenreDetails(genreId: String) {
        onNextItem(NavigationItem(NavigationType.GENRE_DETAILS, genreId))
    }

    override fun navigateToGenreAllTracks(genreId: String) {
        onNextItem(NavigationItem(NavigationType.GENRE_ALL_TRACKS, genreId))
    }

    override fun navigateToGenreAllArtists(genreId: String) {
        onNextItem(NavigationItem(NavigationType.GENRE_ALL_ARTISTS, genreId))
    }

    override fun navigateToGenreAllAlbums(genreId: String) {
        onNextItem(NavigationItem(NavigationType.GENRE_ALL_ALBUMS, genreId))
    }

    override fun navigateToFlows() {
        onNextItem(NavigationItem(NavigationType.FLOWS))
    }

    override fun navigateToArtists() {
        onNextItem(NavigationItem(NavigationType.ARTISTS))
    }

    override fun navigateToArtistDetails(artistId: String) {
        onNextItem(NavigationItem(NavigationType.ARTIST_DETAILS, artistId))
    }

    override fun navigateToArtistAllTracks(artistId: String) {
        onNextItem(NavigationItem(NavigationType.ARTIST_ALL_TRACKS, artistId))
    }

    override fun navigateToArtistAlbums(artistId: String, excludeId: String?) {
        // excludeId may be null; both ids travel as a Pair payload.
        onNextItem(NavigationItem(NavigationType.ARTIST_ALBUMS, Pair(artistId, excludeId)))
    }

    override fun navigateToAlbumDetails(artistId: String, albumId: String) {
        onNextItem(NavigationItem(NavigationType.ALBUM_DETAILS, Pair(artistId, albumId)))
    }

    override fun navigateToRecommendations() {
        onNextItem(NavigationItem(NavigationType.RECOMMENDATIONS))
    }

    override fun navigateToAllNewTracks() {
        onNextItem(NavigationItem(NavigationType.ALL_NEW_TRACKS))
    }

    override fun navigateToAllTopTracks() {
        onNextItem(NavigationItem(NavigationType.ALL_TOP_TRACKS))
    }

    override fun navigateToContentRefresh() {
        onNextItem(NavigationItem(NavigationType.CONTENT_REFRESH))
    }

    override fun navigateToSubscriptionBlocked() {
        onNextItem(NavigationItem(NavigationType.SUBSCRIPTION_BLOCKED))
    }

    override fun navigateToNoNetwork() {
        onNextItem(NavigationItem(NavigationType.NO_NETWORK))
    }

    override fun navigateToError() {
        onNextItem(NavigationItem(NavigationType.ERROR))
    }

    override fun navigateToUpdateRequired(showOnboarding: Boolean) {
        // Clearing the stack makes this the only screen, so goBack from it emits CLOSE.
        onNextItem(NavigationItem(NavigationType.UPDATE_REQUIRED, showOnboarding), true)
    }

    override fun navigateToAuthToPlay() {
        // AUTH_TO_PLAY is outside the auth set, so clearAuthStack stops below any auth screens
        // pushed above it.
        onNextItem(NavigationItem(NavigationType.AUTH_TO_PLAY))
    }

    private fun addSheet(item: SheetItem) {
        // No check for an existing sheet of the same type, so opening one twice adds two entries.
        sheetList.add(item)
        sheetListSubject.onNext(sheetList.toList())
    }

    private fun closeSheet(type: SheetType) {
        // Removes every sheet of this type wherever it sits and whatever its show flag, and emits
        // a new snapshot even if none matched.
        sheetList.removeAll { it.type == type }
        sheetListSubject.onNext(sheetList.toList())
    }

    override fun openPlayer() {
        addSheet(SheetItem(SheetType.PLAYER))
    }

    override fun closePlayer() {
        closeSheet(SheetType.PLAYER)
    }

    override fun openLanguageSelect() {
        addSheet(SheetItem(SheetType.LANGUAGE))
    }

    override fun openThemeSelect() {
        addSheet(SheetItem(SheetType.THEME))
    }

    override fun openTrackMenu(track: Track, inQueue: Boolean) {
        // The payload pairs the track with whether it is already in the queue.
        addSheet(SheetItem(SheetType.TRACK_MENU, Pair(track, inQueue)))
    }

    override fun openPlayerMenu(track: Track, showInfo: Boolean) {
        addSheet(SheetItem(SheetType.PLAYER_MENU, Pair(track, showInfo)))
    }

    override fun openSavedMenu() {
        addSheet(SheetItem(SheetType.SAVED_MENU))
    }

    override fun openFavoritesMenu() {
        addSheet(SheetItem(SheetType.FAVORITES_MENU))
    }

    override fun openSelectionMenu() {
        addSheet(SheetItem(SheetType.SELECTION_MENU))
    }
}
