package com.welberex.mysteryisland2.free;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android refuses an implicit service intent only from apps that target SDK 21 or
 * later, and only warns for older targets such as this game's 17; Robolectric refuses it always.
 * Named in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class AndroidServiceIntents extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent intent) {
        // Targets of 21 or later keep Robolectric's strict check.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(intent);
        } else if (intent.getComponent() == null && intent.getPackage() == null) {
            Log.w("ContextImpl", "Implicit intents with startService are not safe: " + intent);
        }
    }
}
