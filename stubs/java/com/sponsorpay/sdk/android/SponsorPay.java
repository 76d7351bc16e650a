/*
 * Stand-in for the SponsorPay SDK's entry point, which can't be had here: it logs the start under
 * the tag "SponsorPay".
 */
package com.sponsorpay.sdk.android;

import android.content.Context;
import android.util.Log;

public class SponsorPay {

    /**
     * Only logs; the userId, securityToken and context arguments are ignored, whereas the SDK uses
     * them to start its session.
     */
    public static void start(String appId, String userId, String securityToken, Context context) {
        Log.i("SponsorPay", "start " + appId);
    }
}
