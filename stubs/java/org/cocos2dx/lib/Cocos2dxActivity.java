/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity. The engine is not rebuilt here: this keeps
 * only what the game's activity uses (the installing store, the resource folder, the package name
 * and the native cache call).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.ixviro.core.Constants;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    protected Constants.DeviceProvider mDeviceProvider;

    private String mPackageName;

    public static native void nativeClearCacheFolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if ("com.android.vending".equals(installer)) {
            mDeviceProvider = Constants.DeviceProvider.GOOGLE;
        } else if ("com.amazon.venezia".equals(installer)) {
            mDeviceProvider = Constants.DeviceProvider.AMAZON;
        } else {
            mDeviceProvider = null;
        }
    }

    /**
     * Only stores the name; the engine's own setPackageName also hands the APK path to native
     * code.
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /** The folder that holds resources.crp. */
    public String getMainResourcePath() {
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + getPackageName() + "/";
    }

    public void deviceProviderError(String who, String where) {
        Log.e(TAG, "Unknown device provider in " + who + " at " + where);
    }
}
