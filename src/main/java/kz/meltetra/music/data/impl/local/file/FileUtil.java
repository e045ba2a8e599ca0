/*
 * Static helpers that pick the app's file directories on internal, external and removable storage,
 * and join a directory with a file name.
 */
package kz.meltetra.music.data.impl.local.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isExternalStorageAvailable(Context pContext) {
        // Both checks are needed: the storage must be mounted and getExternalFilesDir must not
        // return null, which it does when that storage is not available.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && pContext.getExternalFilesDir(null) != null;
    }

    public static File getExternalStoragePath(Context pContext) {
        return pContext.getExternalFilesDir(null);
    }

    public static File getInternalStorageDirPath(Context pContext) {
        return pContext.getFilesDir();
    }

    // A removable card: a second external files dir, when there is one and it is mounted
    public static File getSDCardStoragePath(Context pContext) {
        File[] dirs = pContext.getExternalFilesDirs(null);
        if (dirs.length > 1 && dirs[1] != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1]))) {
            return dirs[1];
        }
        return null;
    }

    public static String generateFilePath(String pDir, String pFileName) {
        // A relative pDir is resolved against the process's working directory by getAbsolutePath.
        return new File(pDir, pFileName).getAbsolutePath();
    }
}
