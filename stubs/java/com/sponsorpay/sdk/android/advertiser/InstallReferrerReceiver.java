/*
 * Stand-in for the SponsorPay SDK's install-referrer receiver: it logs the referrer it receives
 * under the tag "SponsorPay".
 */
package com.sponsorpay.sdk.android.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SponsorPay", "onReceive referrer " + intent.getStringExtra("referrer"));
    }
}
