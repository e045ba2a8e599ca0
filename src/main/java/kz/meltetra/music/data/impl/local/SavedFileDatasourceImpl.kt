/*
 * Downloads a URL into a local file and can resume a partial file, reporting progress as (bytes
 * written, total bytes) pairs through an RxJava Observable. downloadFile measures any existing
 * file and requests only the remaining byte range through DownloadApi. It then passes the response
 * body to writeResponseBodyToDisk, which either appends to or overwrites the file and emits
 * progress as it reads. Errors are sent to onError only while the subscriber is still attached.
 */
package kz.meltetra.music.data.impl.local

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException
import kz.meltetra.music.data.impl.datasource.SavedFileDatasource
import kz.meltetra.music.data.impl.network.retrofit.DownloadApi
import okhttp3.ResponseBody
import retrofit2.Call

internal class SavedFileDatasourceImpl(
    private val downloadApi: DownloadApi,
) : SavedFileDatasource {

    override fun downloadFile(url: String, filePath: String): Observable<Pair<Long, Long>> = Observable.create { emitter ->
        val file = File(filePath)
        // The length of the existing file becomes the start of the Range header, so a 5000-byte
        // partial file produces "bytes=5000-".
        val alreadyHas: Long
        if (file.exists()) {
            alreadyHas = file.length()
        } else {
            try {
                file.createNewFile()
                alreadyHas = 0
            } catch (exception: IOException) {
                emitter.onError(exception)
                return@create
            }
        }
        try {
            val call = createCall(url, "bytes=$alreadyHas-")
            // execute blocks the thread that subscribes to this Observable.
            val response = call.execute()
            if (!response.isSuccessful || response.body() == null) {
                if (emitter.isDisposed.not()) emitter.onError(ConnectException("server contact failed"))
                return@create
            }
            try {
                // Only a 206 reply means the server honoured the range. Any other successful code
                // carries the whole file, so the offset resets to 0 and the file is overwritten
                // from the start.
                writeResponseBodyToDisk(emitter, response.body()!!, file, if (response.code() == 206) alreadyHas else 0L)
                if (emitter.isDisposed.not()) emitter.onComplete()
                return@create
            } catch (exception: Exception) {
                if (emitter.isDisposed.not()) emitter.onError(exception)
                return@create
            }
        } catch (exception: Exception) {
            if (emitter.isDisposed.not()) emitter.onError(exception)
            return@create
        }
    }

    private fun writeResponseBodyToDisk(
        emitter: ObservableEmitter<Pair<Long, Long>>,
        body: ResponseBody,
        fileToSave: File,
        alreadyHas: Long,
    ) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            // With this 4096-byte buffer, 1024 reads add up to at most 4 MiB between progress
            // updates.
            val fileReader = ByteArray(4096)
            var written = alreadyHas
            // The total is the existing length plus the remaining body, so 5000 + 10000 gives
            // 15000.
            val size = alreadyHas + body.contentLength()
            if (emitter.isDisposed) return
            emitter.onNext(written to size)
            inputStream = body.byteStream()
            // Append only when resuming; otherwise the file is truncated.
            outputStream = FileOutputStream(fileToSave, alreadyHas > 0)
            var disposed = false
            // Progress is emitted once per 1024 chunks read
            var lastEmitTime = 0
            while (true) {
                val read = inputStream.read(fileReader)
                if (read == -1) {
                    // This flag marks that the stream ended, so the flush after the loop runs only
                    // when disposal stopped the loop early.
                    disposed = true
                    emitter.onNext(written to size)
                    outputStream.flush()
                    break
                }
                outputStream.write(fileReader, 0, read)
                written += read
                lastEmitTime++
                if (lastEmitTime >= 1024) {
                    emitter.onNext(written to size)
                    lastEmitTime = 0
                }
                // Stopping on dispose leaves a partial file, and a later call resumes from it.
                if (emitter.isDisposed) {
                    break
                }
            }
            if (!disposed) {
                outputStream.flush()
            }
            inputStream.close()
            outputStream.close()
        } catch (throwable: Throwable) {
            // Both streams are closed before rethrowing, so downloadFile reports the failure
            // through onError.
            inputStream?.close()
            outputStream?.close()
            throw throwable
        }
    }

    private fun createCall(trackApi: String, rangeHeader: String): Call<ResponseBody> {
        return downloadApi.downloadFile(trackApi, rangeHeader)
    }
}
