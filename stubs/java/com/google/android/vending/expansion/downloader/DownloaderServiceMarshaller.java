/*
 * Stand-in for the Google Play expansion downloader library's DownloaderServiceMarshaller: the
 * client's proxy of the service, which sends each request to the service's Messenger.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
    static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
    static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 4;
    static final int MSG_REQUEST_CLIENT_UPDATE = 5;

    public static IDownloaderService CreateProxy(final Messenger msg) {
        return new IDownloaderService() {
            // The client's Messenger goes in replyTo and the flags in arg1, where the library
            // packs both into the message's Bundle; the stub's DownloaderService reads them from
            // these fields.
            private void send(int what, int arg1, Messenger replyTo) {
                Message m = Message.obtain(null, what, arg1, 0);
                m.replyTo = replyTo;
                try {
                    msg.send(m);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestAbortDownload() {
                send(MSG_REQUEST_ABORT_DOWNLOAD, 0, null);
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE_DOWNLOAD, 0, null);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
            }
        };
    }
}
