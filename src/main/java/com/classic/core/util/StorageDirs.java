/*
 * Builds the app's directory tree under external storage when it is mounted, or under the system
 * root directory otherwise, and keeps each directory in a static field. init creates any folder
 * that is missing. The two getters call init lazily while their field is still null. Exceptions
 * inside init are printed and swallowed, so fields assigned after the failing step stay null.
 */
package com.classic.core.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存文件保存
 * /images
 * /audio
 * /video
 * /files
 * /books
 * /apk
 * /db
 * /logs
 */
public final class StorageDirs {
    /**
     * 应用的文件夹名称
     */
    private static String appFolderName = "balanceCar";
    private static File appDir = null;
    private static File imagesDir = null;
    private static File filesDir = null;
    private static File cacheDir = null;
    private static File apkDir = null;
    private static File dbDir = null;
    private static File audioDir = null;
    private static File videoDir = null;
    private static File booksDir = null;
    private static File logsDir = null;

    /**
     * Returns the File for the path in every case. mkdirs, which also creates missing parents, is
     * attempted only when the path does not exist yet.
     */
    private static File ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 初始化文件夹目录
     */
    public static void init() {
        // Paths are relative to the storage root and end in a separator. The images, audio, video
        // and books folders sit under cache; the others sit directly under the app folder.
        String savePath = File.separator + appFolderName + File.separator;
        String cachePath = savePath + "cache" + File.separator;
        String imagesPath = cachePath + "images" + File.separator;
        String audioPath = cachePath + "audio" + File.separator;
        String videoPath = cachePath + "video" + File.separator;
        String booksPath = cachePath + "books" + File.separator;
        String filesPath = savePath + "files" + File.separator;
        String apkPath = savePath + "apk" + File.separator;
        String dbPath = savePath + "db" + File.separator;
        String logsPath = savePath + "logs" + File.separator;


        try {
            File root = null;
            // Only MEDIA_MOUNTED counts as mounted, so read-only or removed media fall back to the
            // root directory.
            if (isExternalStorageMounted()) {
                root = Environment.getExternalStorageDirectory();    // /mnt/sdcard
            } else {
                root = Environment.getRootDirectory();
            }

            // create directory if not exists
            appDir = ensureDir(root.getAbsolutePath() + savePath);    // /mnt/sdcard/balanceCar/
            // An exception at any step stops the remaining assignments, leaving those fields null.
            cacheDir = ensureDir(root.getAbsolutePath() + cachePath); // /mnt/sdcard/balanceCar/cache/
            imagesDir = ensureDir(root.getAbsolutePath() + imagesPath);  // /mnt/sdcard/balanceCar/cache/images/
            filesDir = ensureDir(root.getAbsolutePath() + filesPath);  // /mnt/sdcard/balanceCar/files/
            apkDir = ensureDir(root.getAbsolutePath() + apkPath);    // /mnt/sdcard/balanceCar/apk/
            dbDir = ensureDir(root.getAbsolutePath() + dbPath);     // /mnt/sdcard/balanceCar/db/
            audioDir = ensureDir(root.getAbsolutePath() + audioPath);      // /mnt/sdcard/balanceCar/cache/audio/
            videoDir = ensureDir(root.getAbsolutePath() + videoPath);      // /mnt/sdcard/balanceCar/cache/video/
            booksDir = ensureDir(root.getAbsolutePath() + booksPath);      // /mnt/sdcard/balanceCar/cache/books/
            logsDir = ensureDir(root.getAbsolutePath() + logsPath);      // /mnt/sdcard/balanceCar/logs/
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getApkPath() {
        // If init stopped before assigning apkDir, the field is still null here and getPath throws
        // NullPointerException.
        if (apkDir == null) {
            init();
        }
        // java.io.File drops the trailing separator, so the returned path does not end with a
        // slash.
        return apkDir.getPath();
    }

    public static String getBooksPath() {
        // As with the apk getter, a failed init leaves booksDir null and getPath throws.
        if (booksDir == null) {
            init();
        }
        return booksDir.getPath();
    }

    /**
     * 判断外部存储介质SDCard的状态
     *
     * @return 当且仅当SDCard已挂载时返回true
     */
    private static boolean isExternalStorageMounted() {
        // Starts as false, so an exception from the state query is treated as unmounted.
        boolean isMounted = false;
        try {
            isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMounted;
    }
}
