/*
 * Stand-in for the SponsorPay SDK's unlock offer wall, which can't be had here: a plain screen
 * naming the item to unlock.
 */
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offer wall: " + getIntent().getStringExtra(SponsorPayPublisher.EXTRA_ITEM_NAME)
                + " (" + getIntent().getStringExtra(SponsorPayPublisher.EXTRA_ITEM_ID) + ")");
        setContentView(text);
    }
}
