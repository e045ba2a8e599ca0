/*
 * Downloads from a URL into a given file and emits Download values as a Flow.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.entity.downloadEntities.Download
import java.io.File
import kotlinx.coroutines.flow.Flow

interface DownloadApi {
    suspend fun downloadFile(fileUrl: String, file: File): Flow<Download>
}
