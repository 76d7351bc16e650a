/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (install and event tracking), which can't be had
 * here: each call is logged under the tag "AppsFlyer", and the install referrer it receives too.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppsFlyerLib extends BroadcastReceiver {

    private static final String TAG = "AppsFlyer";

    private static String sKey;

    public static void setAppsFlyerKey(String key) {
        sKey = key;
        Log.i(TAG, "setAppsFlyerKey " + key);
    }

    public static void sendTracking(Context context) {
        Log.i(TAG, "sendTracking " + context.getPackageName() + " key " + sKey);
    }

    public static void sendTrackingWithEvent(Context context, String key, String eventName, String eventValue) {
        Log.i(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue + " key " + key);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive referrer " + intent.getStringExtra("referrer"));
    }
}
