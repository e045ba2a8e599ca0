/*
 * Screen state bound to a CollectionTabViewModel, with all behaviour inherited from BaseState.
 */
package kz.meltetra.music.app.ui.screens.collectiontab

import kz.meltetra.music.app.ui.screens.BaseState

class CollectionTabState(viewModel: CollectionTabViewModel) : BaseState(viewModel)
