/*
 * UI states of the bonus screen, passed to the fragment's setUIState.
 */
package com.garvotix.music.bonusgb

enum class BonusGBState {
    INIT,
    BONUS_ACTIVATING_LOADING,
    BONUS_ACTIVATING,
    BONUS_ACTIVATED,
    NEED_MONTH_TARIF,
    NEED_LISTEN_MUSIC,
    SHOW_BONUS_RULES
}
