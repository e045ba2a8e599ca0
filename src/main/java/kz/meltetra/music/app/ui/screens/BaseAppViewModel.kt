/*
 * Abstract RxViewModel base that every subclass must construct with a SnackbarHelper.
 */
package kz.meltetra.music.app.ui.screens

import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper

abstract class BaseAppViewModel(
    private val snackbarHelper: SnackbarHelper
) : RxViewModel()
