/*
 * Stand-in for the Google Play expansion downloader library's DownloaderService. Its work starts
 * with Google Play's licence check for the expansion file's address, and the licence server
 * always refuses here: the refusal comes back LICENCE_REPLY_MS after the request, so no file is
 * ever downloaded. Requests arrive from DownloaderServiceMarshaller's proxy and states go to the
 * client's Messenger, all as messages on the main looper.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public abstract class DownloaderService extends Service {

    static final long LICENCE_REPLY_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleRequest);
    private final Messenger mMessenger = new Messenger(mHandler);
    private final Runnable mLicenceRefused = () -> report(IDownloaderClient.STATE_FAILED_UNLICENSED);
    private Messenger mClient;
    private int mState;

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    /** Asks the licence server for the file's address. */
    private void checkLicence() {
        mHandler.removeCallbacks(mLicenceRefused);
        report(IDownloaderClient.STATE_FETCHING_URL);
        mHandler.postDelayed(mLicenceRefused, LICENCE_REPLY_MS);
    }

    private void report(int state) {
        mState = state;
        if (mClient != null) {
            try {
                mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
            } catch (RemoteException e) {
                mClient = null;
            }
        }
    }

    private boolean handleRequest(Message msg) {
        switch (msg.what) {
        case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
            mClient = msg.replyTo;
            if (mState != 0) {
                report(mState);
            }
            break;
        case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
            mHandler.removeCallbacks(mLicenceRefused);
            report(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
            break;
        case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
            checkLicence();
            break;
        case DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD:
            mHandler.removeCallbacks(mLicenceRefused);
            report(IDownloaderClient.STATE_FAILED_CANCELED);
            stopSelf();
            break;
        case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
            // The flags of the download that the licence check would let begin.
            Log.i("DownloaderService", "download flags " + msg.arg1);
            break;
        }
        return true;
    }
}
