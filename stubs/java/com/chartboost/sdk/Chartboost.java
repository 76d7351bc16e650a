/*
 * Stand-in for the Chartboost SDK (interstitial ads), which can't be had here: one shared
 * instance that logs each call under the tag "Chartboost" and shows no ad.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    private static final String TAG = "Chartboost";

    private static final Chartboost sInstance = new Chartboost();

    private String mAppId;

    public static Chartboost sharedChartboost() {
        return sInstance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        mAppId = appId;
        Log.i(TAG, "onCreate " + appId);
    }

    public void startSession() {
        Log.i(TAG, "startSession " + mAppId);
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void showInterstitial() {
        Log.i(TAG, "showInterstitial Default");
    }

    public void showInterstitial(String location) {
        Log.i(TAG, "showInterstitial " + location);
    }
}
