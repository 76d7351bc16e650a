/* SKELETON: to be written by the expansion-download issue. */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public class DownloaderServiceMarshaller {

    public static IDownloaderService CreateProxy(Messenger msg) {
        return null;
    }
}
