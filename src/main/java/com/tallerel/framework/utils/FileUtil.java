/*
 * Helpers for naming and removing files.
 */
package com.tallerel.framework.utils;

import java.io.File;

public class FileUtil {

    /**
     * 取url最后一段作为文件名
     */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }
}
