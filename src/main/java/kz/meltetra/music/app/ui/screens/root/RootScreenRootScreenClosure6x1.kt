/*
 * Callback for sheet dismissal that passes the dismissed sheet's type to
 * RootViewModel.onSheetDismissed.
 */
package kz.meltetra.music.app.ui.screens.root

import kz.meltetra.music.app.ui.navigation.SheetType

internal class RootScreenRootScreenClosure6x1(private val viewModel: RootViewModel) :
    (SheetType) -> Unit {
    override fun invoke(sheetType: SheetType) {
        viewModel.onSheetDismissed(sheetType)
    }
}
