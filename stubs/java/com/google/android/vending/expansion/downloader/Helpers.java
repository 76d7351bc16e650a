/* SKELETON: to be written by the expansion-download issue. */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return null;
    }

    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        return false;
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        return 0;
    }

    public static String getSpeedString(float bytesPerMillisecond) {
        return null;
    }

    public static String getTimeRemaining(long durationInMilliseconds) {
        return null;
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return null;
    }
}
