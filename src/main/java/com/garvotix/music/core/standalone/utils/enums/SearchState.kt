/*
 * Three states of a search: running, succeeded or failed.
 */
package com.garvotix.music.core.standalone.utils.enums

enum class SearchState {
    SEARCH, SEARCH_SUCCESSFUL, SEARCH_FAILED
}
