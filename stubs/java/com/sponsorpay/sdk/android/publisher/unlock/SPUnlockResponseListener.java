/*
 * Stand-in for the SponsorPay SDK's unlock-status listener.
 */
package com.sponsorpay.sdk.android.publisher.unlock;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

public interface SPUnlockResponseListener {

    void onSPUnlockItemsStatusResponseReceived(UnlockedItemsResponse response);

    void onSPUnlockRequestError(AbstractResponse response);
}
