/*
 * Stand-in for the SponsorPay SDK's answer to an unlock-status request: the items by id.
 */
package com.sponsorpay.sdk.android.publisher.unlock;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnlockedItemsResponse extends AbstractResponse {

    public static class Item {
        private final boolean mUnlocked;

        public Item(boolean unlocked) {
            mUnlocked = unlocked;
        }

        public boolean isUnlocked() {
            return mUnlocked;
        }
    }

    private final Map<String, Item> mItems = new LinkedHashMap<String, Item>();

    public Map<String, Item> getItems() {
        return mItems;
    }
}
