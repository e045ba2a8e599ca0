/*
 * Abstract RxViewModel base; every concrete subclass must implement a no-argument onDismiss.
 */
package kz.meltetra.music.app.ui.bottomsheets

import kz.meltetra.music.app.ui.RxViewModel

abstract class BottomSheetViewModel : RxViewModel() {
    abstract fun onDismiss()
}
