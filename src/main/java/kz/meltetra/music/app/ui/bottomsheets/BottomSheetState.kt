/*
 * Wraps one onDismiss callback given at construction and holds no other state.
 */
package kz.meltetra.music.app.ui.bottomsheets

class BottomSheetState(val onDismiss: () -> Unit)
