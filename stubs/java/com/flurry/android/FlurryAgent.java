/*
 * Stand-in for the Flurry analytics SDK, which can't be had here: each call is logged under the
 * tag "Flurry".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    private static final String TAG = "Flurry";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }
}
