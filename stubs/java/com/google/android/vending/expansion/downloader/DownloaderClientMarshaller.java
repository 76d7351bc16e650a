/*
 * Stand-in for the Google Play expansion downloader library's DownloaderClientMarshaller: starts
 * the download service, and connects a client to it through Messengers on the main looper.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    /** The service's message to its client: arg1 is the new state. */
    static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    static final String EXTRA_PENDING_INTENT = "EPI";

    /** Starts the service unless the installed version's main expansion file is delivered. */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        if (Helpers.doesFileExist(context, Helpers.getExpansionAPKFileName(context, true, version), 0, false)) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
        // Once the service is started this always gives LVL_CHECK_REQUIRED; DOWNLOAD_REQUIRED
        // never comes back here, unlike the library.
        return LVL_CHECK_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        return new IStub() {
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                // Only state changes reach the client here; the library's handler also passes
                // progress reports on to onDownloadProgress.
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                }
                return true;
            }));
            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service != null) {
                        client.onServiceConnected(new Messenger(service));
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            private boolean mBound;

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }

            /** Binds without creating the service: it runs only once started. */
            @Override
            public void connect(Context c) {
                mBound = c.bindService(new Intent(c, downloaderService), mConnection, 0);
            }

            @Override
            public void disconnect(Context c) {
                if (mBound) {
                    c.unbindService(mConnection);
                    mBound = false;
                }
            }
        };
    }
}
