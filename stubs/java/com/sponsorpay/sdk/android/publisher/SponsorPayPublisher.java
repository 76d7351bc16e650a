/*
 * Stand-in for the SponsorPay SDK's publisher calls, which can't be had here. It knows only the
 * unlock items that a test's own call adds (none otherwise), each locked unless that call unlocks
 * it, and answers a status request on the main thread. The offer wall is the stand-in's own screen.
 */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class SponsorPayPublisher {

    public static final String EXTRA_ITEM_ID = "UNLOCK_ITEM_ID";
    public static final String EXTRA_ITEM_NAME = "UNLOCK_ITEM_NAME";

    private static final Map<String, Boolean> sItems = new LinkedHashMap<String, Boolean>();

    /** For a test's own call only: null forgets every item. */
    public static void setUnlockItem(String itemId, boolean unlocked) {
        if (itemId == null) {
            sItems.clear();
        } else {
            sItems.put(itemId, unlocked);
        }
    }

    /**
     * Never asks a server and never calls onSPUnlockRequestError, whereas the SDK fetches this
     * status over the network and can report errors.
     */
    public static void requestUnlockItemsStatus(Context context, final SPUnlockResponseListener listener) {
        final UnlockedItemsResponse response = new UnlockedItemsResponse();
        for (Map.Entry<String, Boolean> item : sItems.entrySet()) {
            response.getItems().put(item.getKey(), new UnlockedItemsResponse.Item(item.getValue()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSPUnlockItemsStatusResponseReceived(response);
            }
        });
    }

    public static Intent getIntentForUnlockOfferWallActivity(Context context, String itemId, String itemName) {
        return new Intent(context, OfferWallActivity.class)
                .putExtra(EXTRA_ITEM_ID, itemId)
                .putExtra(EXTRA_ITEM_NAME, itemName);
    }
}
