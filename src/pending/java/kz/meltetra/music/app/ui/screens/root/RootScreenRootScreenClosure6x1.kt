package kz.meltetra.music.app.ui.screens.root

import kotlin.jvm.internal.FunctionReferenceImpl
import kz.meltetra.music.app.ui.navigation.SheetType

internal class RootScreenRootScreenClosure6x1(viewModel: Any) :
    FunctionReferenceImpl(
        1,
        viewModel,
        RootViewModel::class.java,
        "onSheetDismissed",
        "onSheetDismissed(Lkz/meltetra/music/app/ui/navigation/SheetType;)V",
        0
    ),
    (SheetType) -> Unit {
    override fun invoke(sheetType: SheetType) {
        (this.receiver as RootViewModel).onSheetDismissed(sheetType)
    }
}
