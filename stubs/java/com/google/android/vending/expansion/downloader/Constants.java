/* SKELETON: to be written by the expansion-download issue. */
package com.google.android.vending.expansion.downloader;

public class Constants {
    public static final String EXP_PATH = "/Android/obb/";
}
