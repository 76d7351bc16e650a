/* SKELETON: to be written by the expansion-download issue. */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
