/*
 * Carries one page of album tracks plus its page number and page total.
 */
package com.garvotix.music.album.model.api

import com.garvotix.music.repository.dto.TrackDto

class AlbumTracksDto(val tracks: List<TrackDto>, val page: Int, val pages: Int)
