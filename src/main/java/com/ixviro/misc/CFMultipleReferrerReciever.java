/*
 * Forwards each received broadcast unchanged, first to the AppsFlyer receiver and then to
 * SponsorPay's install referrer receiver, creating a fresh instance of each per broadcast, so both
 * SDKs get the same intent through one receiver.
 */
package com.ixviro.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.sponsorpay.sdk.android.advertiser.InstallReferrerReceiver;

public class CFMultipleReferrerReciever extends BroadcastReceiver {

    
    @Override
    public void onReceive(Context context,	Intent intent){
	
	AppsFlyerLib apBroadcastReceiver;
	InstallReferrerReceiver spInstallReferrerReceiver;
	
	apBroadcastReceiver = new AppsFlyerLib();
	apBroadcastReceiver.onReceive(context, intent);
	
	spInstallReferrerReceiver = new InstallReferrerReceiver();
	spInstallReferrerReceiver.onReceive(context, intent);
    }

}
