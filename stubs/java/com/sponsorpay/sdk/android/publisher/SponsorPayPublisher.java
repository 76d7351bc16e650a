/* SKELETON: to be written by the outside-services issue. */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;

public class SponsorPayPublisher {

    public static void requestUnlockItemsStatus(Context context, SPUnlockResponseListener listener) {
    }

    public static Intent getIntentForUnlockOfferWallActivity(Context context, String itemId, String itemName) {
        return new Intent(context, OfferWallActivity.class);
    }
}
