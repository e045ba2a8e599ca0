/*
 * Reports a download either as a progress percent or as the finished file.
 */
package com.garvotix.music.entity.downloadEntities

import java.io.File

sealed class Download {
    data class Progress(val percent: Int): Download()
    data class Finished(val file: File): Download()
}
