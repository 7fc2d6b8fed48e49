package com.drasalix.mobilemarketing.utils;

import java.io.File;

/**
 * Util class to manipulate with files.
 */
public class FileUtils {

    /**
     * Checks that file exists.
     *
     * @param dir  the directory of files
     * @param name the file name
     * @param ext  the file extension
     */
    public static boolean isFileExists(String dir, String name, String ext) {
        // Must match the path DownloadTask writes, or a downloaded file is reported as missing.
        String filename = dir + File.separator + name + ext;
        File file = new File(filename);
        return file.exists();
    }
}
