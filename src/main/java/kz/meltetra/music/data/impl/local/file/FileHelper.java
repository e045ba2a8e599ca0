/*
 * Resolves the download folders on device storage and builds file paths inside them. The
 * constructor creates the download subfolder on external storage if FileUtil reports it available,
 * or on internal storage if not. It also creates the subfolder on the SD card when FileUtil
 * returns a path for one. generatePath then joins a file name onto one of these folders.
 */
package kz.meltetra.music.data.impl.local.file;

import android.content.Context;

import java.io.File;

public class FileHelper {
    private final String mDownloadDir;
    /**
     * Holds the folder under external storage when that is available, otherwise under internal
     * storage.
     */
    private File mInternalDownloadsDir;
    private File mSdCardDownloadsDir;

    public FileHelper(Context pContext, String pDownloadDir) {
        mDownloadDir = pDownloadDir;
        updateStorage(pContext);
    }

    private void updateStorage(Context pContext) {
        File mainStorageDir;
        if (FileUtil.isExternalStorageAvailable(pContext)) {
            mainStorageDir = FileUtil.getExternalStoragePath(pContext);
        } else {
            mainStorageDir = FileUtil.getInternalStorageDirPath(pContext);
        }
        mInternalDownloadsDir = new File(mainStorageDir, mDownloadDir);
        if (!mInternalDownloadsDir.exists())
            mInternalDownloadsDir.mkdir();
        File sdCardStoragePath = FileUtil.getSDCardStoragePath(pContext);

        if (sdCardStoragePath != null) {
            mSdCardDownloadsDir = new File(sdCardStoragePath, mDownloadDir);
            if (!mSdCardDownloadsDir.exists())
                mSdCardDownloadsDir.mkdir();
        } else
            mSdCardDownloadsDir = null;

    }

    public String generatePath(String pFileName, boolean pOnSdCard) {

        // If the SD card is requested but no SD card folder was set, the path falls back to
        // mInternalDownloadsDir.
        return FileUtil.generateFilePath(pOnSdCard && mSdCardDownloadsDir != null ? mSdCardDownloadsDir.getAbsolutePath() : mInternalDownloadsDir.getAbsolutePath(), pFileName);
    }


}
