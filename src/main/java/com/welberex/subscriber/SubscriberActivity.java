/* SKELETON: to be written by the newsletter issue. */
package com.welberex.subscriber;

import android.app.Activity;

public class SubscriberActivity extends Activity {
}
