/* SKELETON: to be written by the outside-services issue. */
package com.sponsorpay.sdk.android.publisher.unlock;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;

import java.util.HashMap;
import java.util.Map;

public class UnlockedItemsResponse extends AbstractResponse {

    public static class Item {
        public boolean isUnlocked() {
            return false;
        }
    }

    public Map<String, Item> getItems() {
        return new HashMap<String, Item>();
    }
}
