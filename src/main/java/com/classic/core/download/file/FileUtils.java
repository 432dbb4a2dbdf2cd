/*
 * Joins a directory and a file name with a forward slash, for example "a" and "b.txt" give
 * "a/b.txt". delete removes that file and ignores whether deletion succeeded.
 */
package com.classic.core.download.file;

import java.io.File;

/**
 * 封装文件操作方法
 */
public final class FileUtils {

    /**
     * 删除文件
     */
    public static void delete(String dirPath, String name) {
        new File(join(dirPath, name)).delete();
    }

    public static String join(String parent, String child) {
        return parent + "/" + child;
    }
}
