/* Stand-in for the Google Play expansion downloader library: where expansion files go. */
package com.google.android.vending.expansion.downloader;

public class Constants {
    public static final String EXP_PATH = "/Android/obb/";
}
