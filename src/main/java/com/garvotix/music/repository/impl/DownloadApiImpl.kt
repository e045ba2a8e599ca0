/*
 * Streams a remote file into a local File and reports percentage progress along the way. It then
 * checks the byte count against the length the server reported. The service, built with progress
 * support, fetches the body, and the loop copies it chunk by chunk. A Finished event follows only
 * once the copy passes the length check; a failed check deletes the file and throws instead.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.entity.downloadEntities.Download
import com.garvotix.music.network.api.DownloadRetrofitApi
import com.garvotix.music.repository.api.DownloadApi
import com.garvotix.music.service.api.ServiceApi
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class DownloadApiImpl(
    serviceApi: ServiceApi,
) : DownloadApi {

    private val service =
        serviceApi.createServiceWithProgress(DownloadRetrofitApi::class.java)

    override suspend fun downloadFile(
        fileUrl: String,
        file: File,
    ): Flow<Download> = channelFlow {
        // The zero progress is sent before the request, so collectors see a start state even while
        // the body is slow to arrive.
        send(Download.Progress(0))

        var success = false

        service.getUrl(fileUrl).run {
            byteStream().use { inputStream ->
                FileOutputStream(file).use { fileOutputStream ->
                    val length = contentLength()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var totalBytesRead = 0L

                    var bytesRead: Int
                    // read returns -1 at end of stream, and also records the chunk size so that
                    // write copies exactly the bytes that were read.
                    while (inputStream.read(buffer).also { size ->
                            bytesRead = size
                        } != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // An unknown length of -1 skips progress, so only the completion check
                        // runs. For example, 512 of 2048 bytes reports 25.
                        if (length > 0) {
                            val progress =
                                (totalBytesRead * 100 / length)
                                    .toInt()
                            send(
                                Download.Progress(progress)
                            )
                        }
                    }

                    /**
                     * Validate the file download went correctly by
                     * checking its length
                     */
                    if (totalBytesRead < length) {
                        file.delete()
                        throw Exception("missing bytes")
                    } else if (length >= 0 && totalBytesRead > length) {
                        file.delete()
                        throw Exception("too many bytes")
                    }

                    // This is reached only when both length checks have passed.
                    success = true
                }
            }
        }

        // Both streams are already closed by use here, so the file is fully written before
        // Finished is sent.
        send(Download.Finished(file))

        // Remove the file when the download did not complete
        if (!success) {
            file.delete()
        }
    }
}
