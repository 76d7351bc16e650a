/* SKELETON: to be written by the outside-services issue. */
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;

public class OfferWallActivity extends Activity {
}
