package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Observable
import kotlin.Pair

interface SavedFileDatasource {

    /**
     * Downloads file from [url] to [filePath]
     */
    fun downloadFile(url: String, filePath: String): Observable<Pair<Long, Long>>
}
