/*
 * Stand-in for the Google Play expansion downloader library's Helpers: the expansion file's name
 * and place, and the texts that the download screen shows. The state texts are the app's strings.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.welberex.mysteryisland2.free.R;

import java.io.File;
import java.util.Locale;

public class Helpers {

    /** Indexed by the IDownloaderClient.STATE_* value. */
    private static final int[] STATE_TEXTS = {
            R.string.state_unknown, R.string.state_idle, R.string.state_fetching_url,
            R.string.state_connecting, R.string.state_downloading, R.string.state_completed,
            R.string.state_paused_network_unavailable, R.string.state_paused_by_request,
            R.string.state_paused_wifi_disabled, R.string.state_paused_wifi_unavailable,
            R.string.state_paused_wifi_disabled, R.string.state_paused_wifi_unavailable,
            R.string.state_paused_roaming, R.string.state_paused_network_setup_failure,
            R.string.state_paused_sdcard_unavailable, R.string.state_failed_unlicensed,
            R.string.state_failed_fetching_url, R.string.state_failed_sdcard_full,
            R.string.state_failed_cancelled, R.string.state_failed };

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory() + Constants.EXP_PATH + c.getPackageName()
                + File.separator + fileName;
    }

    /** A fileSize of 0 means the size is not known, and any length passes. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (!file.exists()) {
            return false;
        }
        // The library has no zero case: it returns true only when the length equals fileSize.
        if (fileSize == 0 || file.length() == fileSize) {
            return true;
        }
        if (deleteFileOnMismatch) {
            file.delete();
        }
        return false;
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        return state > 0 && state < STATE_TEXTS.length ? STATE_TEXTS[state] : R.string.state_unknown;
    }

    /** Kilobytes a second. */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /** Minutes and seconds. */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
    }
}
