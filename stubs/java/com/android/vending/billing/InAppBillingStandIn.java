/*
 * Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid:
 * no purchases, no details for an item, and a buy request that fails with
 * BILLING_RESPONSE_RESULT_ERROR. Only a test's own call gives an item a price (setPrice) or lets
 * buy requests succeed (letBuyRequestsSucceed). The host binds it to the billing intent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 6;

    private final Context mContext;
    private final Map<String, String> mPrices = new HashMap<String, String>();
    private boolean mBuyRequestsSucceed;

    public InAppBillingStandIn(Context context) {
        mContext = context;
    }

    /** For a test's own call only. */
    public void setPrice(String sku, String price) {
        mPrices.put(sku, price);
    }

    /** For a test's own call only. */
    public void letBuyRequestsSucceed() {
        mBuyRequestsSucceed = true;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mPrices.containsKey(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", mPrices.get(sku)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!mBuyRequestsSucceed) {
            answer.putInt("RESPONSE_CODE", RESULT_ERROR);
            return answer;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("productId", sku);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase, 0));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return answer;
    }
}
