/*
 * Hosts the game. On creation it fills shared promotion, analytics and billing helpers in static
 * CFPromos fields. It then either starts the Cocos2d-x game view at once or hands over to
 * CFGoogleDownloader when the resource container is missing. startGame builds the text field and
 * the GL view, wraps them in a full-screen FrameLayout through prepareGame, and marks the game as
 * running, which the pause and resume hooks rely on. Purchase results arrive through
 * onActivityResult and push notification intents through onNewIntent.
 */
package com.welberex.mysteryisland2.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welberex.moregames.api.MoreGamesAction;
import com.welberex.moregames.api.NewContnentHelper;
import com.appsflyer.AppsFlyerLib;
import com.arellomobile.android.push.PushManager;
import com.chartboost.sdk.Chartboost;
import com.ixviro.core.Constants;
import com.ixviro.core.Settings;
import com.ixviro.downloader.CFGoogleDownloader;
import com.ixviro.misc.CFDialog;
import com.ixviro.misc.CFPromos;
import com.ixviro.misc.CFSplashDialog;
import com.ixviro.misc.CFStaticHelper;
import com.ixviro.misc.SendTagsHelper;
import com.flurry.android.FlurryAgent;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.json.JSONException;
import org.json.JSONObject;

public class CFMainActivity extends Cocos2dxActivity implements MoreGamesAction {
    
    static{
        // Both native libraries load once, when the class loads, before any instance runs. The
        // shared C++ runtime is loaded ahead of the game library.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("game");
    }
    
    /**
     * Static, so it outlives any single activity instance. The splash is shown only on the first
     * startGame call within the process.
     */
    public static boolean startWithSplash = true;
    private LuaGLSurfaceView mGLView;
    private CFGoogleDownloader cfGoogleDownloader;
    
    private CFSplashDialog mSplashScreen;
    /**
     * Static and set by startGame. changeSplashScreen checks it, so the splash can only be
     * advanced once the game screen exists.
     */
    public static FrameLayout mGameScreen;
    private Cocos2dxEditText mEditText;
    
    /**
     * Becomes true only after startGame has created mGLView. onPause and onResume check it before
     * touching the view, which is null until then.
     */
    private boolean mPlayGame = false;
    
    public Context mMainContext = this;
    
    /**
     * Shows a toast for the first push-related extra found, checked in the order below. A null
     * intent, or one with none of these extras, shows nothing.
     */
    private void checkMessage(Intent intent){
            if(intent != null){
                if(intent.hasExtra("PUSH_RECEIVE_EVENT")){
                        showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
                } else if(intent.hasExtra("REGISTER_EVENT")){
                        showMessage("register");
                } else if(intent.hasExtra("UNREGISTER_EVENT")){
                        showMessage("unregister");
                } else if(intent.hasExtra("REGISTER_ERROR_EVENT")){
                        showMessage("register error");
                } else if(intent.hasExtra("UNREGISTER_ERROR_EVENT")){
                        showMessage("unregister error");
                }
            }
    }
    
    private void showMessage(String message){
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Fills the static CFPromos helpers by device provider. Amazon gets a store-link helper and a
     * rate dialog. Google gets billing binding, push registration, tag submission, more-games
     * updates, a rate dialog and install tracking. Any other provider is reported as an error.
     * Chartboost is started in every case, the error case included.
     */
    public void preparePromos(){
        
        CFPromos.mDeviceProvider = mDeviceProvider;
        CFPromos.mNewsletterHelper = new CFStaticHelper(this, getString(R.string.app_name));
        
        if (CFPromos.mDeviceProvider == Constants.DeviceProvider.AMAZON) {
            
            CFPromos.mAmazonGamesHelper = new CFStaticHelper(getApplicationContext(), Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.amazon_apps_url) + getPackageName() + "&showAll=1"));
            
            CFPromos.mRateDialogHelper = new CFDialog(this, getString(R.string.amazon_apps_url) + getPackageName());
            
        } else if (CFPromos.mDeviceProvider == Constants.DeviceProvider.GOOGLE) {
            
            // Bind to the Google Play in-app billing service.
            bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), CFPromos.mInAppServiceConn, Context.BIND_AUTO_CREATE);
            
            String pushWooshAppId = getString(R.string.push_woosh_app_id_free);
            String pushWooshSenderId = getString(R.string.push_woosh_sender_id_free);
            
            CFPromos.mPushManager = new PushManager(this, pushWooshAppId, pushWooshSenderId);
            CFPromos.mPushManager.onStartup(this);

            final SendTagsHelper sendTagsHelper = new SendTagsHelper();
            sendTagsHelper.submitTags(this, getApplication().getPackageName());
            
            CFPromos.mMoreGamesHelper = new NewContnentHelper(this);
            CFPromos.mMoreGamesHelper.getModuleUpdates(this);
            
            CFPromos.mRateDialogHelper = new CFDialog(this, getString(R.string.google_rate_url) + getPackageName());
            
            AppsFlyerLib.setAppsFlyerKey(getString(R.string.apps_flyer_key));
            AppsFlyerLib.sendTracking(this);
            
        } else {
            deviceProviderError(this.toString(), "preparePromos()");
        }
        
        CFPromos.mChartBoost = Chartboost.sharedChartboost();
        CFPromos.mChartBoost.onCreate(this, getString(R.string.chart_boost_id_free), getString(R.string.chart_boost_sign_free), null);
        CFPromos.mChartBoost.startSession();
    }
    
    /**
     * Requires mEditText and mGLView to exist already, as startGame ensures before calling it. The
     * edit text is added first and the GL view second, so the GL view sits above it in the frame.
     * The GL view also receives the edit text as its input field.
     */
    public FrameLayout prepareGame() {
        
        String packageName = getApplication().getPackageName();
        
        super.setPackageName(packageName);
        
        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                               ViewGroup.LayoutParams.MATCH_PARENT);
        
        FrameLayout framelayout = new FrameLayout(this);
        framelayout.setLayoutParams(framelayout_params);
        
        ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mEditText.setLayoutParams(edittext_layout_params);
        
        framelayout.addView(mEditText);
        
        mGLView.setTextField(mEditText);
        
        framelayout.addView(mGLView);
        
        return framelayout;
    }
    
    /**
     * Ignored unless both the splash dialog and the game screen exist.
     */
    public void changeSplashScreen(View v) {
        if (mSplashScreen != null && mGameScreen != null) {
            mSplashScreen.showNextSplash();
        }
    }
    
    /**
     * The splash dialog is posted to the UI thread, and only on the first call per process. The
     * game views are built on the calling thread right after, without waiting for the splash.
     */
    public void startGame() {
        
        if (startWithSplash) {
            
            startWithSplash = false;
            final Context activity = this;
            
            runOnUiThread(new Runnable() {
                public void run() {
                    
                    mSplashScreen = new CFSplashDialog(activity, 4000).start();
                }
            });
        }
        
        mEditText = new Cocos2dxEditText(this);
        mGLView = new LuaGLSurfaceView(this);
        mGameScreen = prepareGame();
        setContentView(mGameScreen);
        mPlayGame = true;
    }
    
    /**
     * True only when the state is exactly MEDIA_MOUNTED, so read-only or absent storage counts as
     * missing.
     */
    public static boolean isExternalStoragePresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Helpers, the downloader and the promos are set up before the storage check. The first
     * matching branch then decides the path. Missing storage shows a dialog that ends the process.
     * An existing resource container starts the game directly. A Google device downloads or
     * validates resources. Anything else is only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CFPromos.mMiscHelper = new CFStaticHelper(this, getString(R.string.app_name),
                getMainResourcePath());
        
        CFPromos.mContentResolver = getContentResolver();
        cfGoogleDownloader = new CFGoogleDownloader(this, "resources.crp");
        cfGoogleDownloader.initializeClientStub();
        
        preparePromos();
        
        if (!isExternalStoragePresent()) {
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog;
            
            builder.setTitle(getString(R.string.app_name).concat(" error!"));
            builder.setMessage("Can't read external storage! Please check that your external storage accessible, then try to launch again!");
            // Both the button and cancelling the dialog kill the process, so the app never
            // continues without external storage.
            builder.setNeutralButton("Ok",
                                     new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            
            alertDialog = builder.create();
            alertDialog.show();
            
        } else if (cfGoogleDownloader.isCRPExists(Settings.RESOURCE_CONTAINER_TYPE)) {
            startGame();
        } else if (mDeviceProvider == Constants.DeviceProvider.GOOGLE) {
            if (!cfGoogleDownloader.resourceFilesDelivered()) {
                cfGoogleDownloader.start();
            } else {
                cfGoogleDownloader.validateResourceFiles();
            }
        } else {
            Log.e("Cocos2dxActivity", "Can't find game resources for current device provider!");
        }
    }
    
    @Override
    protected void onStart() {
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The download client connects only when a stub exists; onStop disconnects under the same
        // check.
        if (cfGoogleDownloader.mDownloaderClientStub != null) {
            cfGoogleDownloader.mDownloaderClientStub.connect(this);
        }
        
        FlurryAgent.onStartSession(this, getString(R.string.flurry_key_free));
        CFPromos.mChartBoost.onStart(this);
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        
        if (cfGoogleDownloader.mDownloaderClientStub != null) {
            cfGoogleDownloader.mDownloaderClientStub.disconnect(this);
        }
        
        FlurryAgent.onEndSession(this);
        CFPromos.mChartBoost.onStop(this);
        super.onStop();
    }
    
    @Override
    protected void onPause() {
        // Forwarded only once startGame has created the view; onResume uses the same guard.
        if (mPlayGame) {
            mGLView.onPause();
        }
        
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        if (mPlayGame) {
            mGLView.onResume();
        }
        
        // Any RuntimeException from starting the offer SDK or requesting the unlock status is
        // logged and swallowed, so super.onResume still runs.
        try {
            SponsorPay.start(getString(R.string.sponsor_pay_app_id),
                             null, getString(R.string.sponsor_pay_security_token),
                             getApplicationContext());
            SponsorPayPublisher.requestUnlockItemsStatus(CFPromos.mMiscHelper.mContext.getApplicationContext(),
                                                         CFPromos.mSponsorPayListener);
        }
        catch (RuntimeException e) {
            Log.e("Cocos2dxActivity", e.getMessage());
        }
        
        super.onResume();
    }
    
    /**
     * Unlocks the full version in the native game by setting this script variable to the string
     * "true".
     */
    public void setGamePurchased() {
        CFPromos.nativeSetVariable("application.constants.isGamePurchased", "true");
    }
    
    @Override
    public void processNewData(int gamesAmount, int newsAmount) {
    }
    
    @Override
    protected void onDestroy() {
        
        // Tells the downloader to stop any validation before the service connections are released.
        cfGoogleDownloader.mCancelValidation = true;
        
        if (CFPromos.mMoreGamesHelper != null) {
            CFPromos.mMoreGamesHelper.stopServiceConnection();
        }
        
        // The billing connection is unbound only when CFPromos holds a service object.
        if (CFPromos.mInAppService != null) {
            unbindService(CFPromos.mInAppServiceConn);
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with this request code go through the purchase flow. Every result is still
        // passed to the superclass afterwards.
        if (requestCode == 80862618) {
            
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            
            // On success the purchase is tracked, the game is unlocked, and the product id read
            // from the purchase JSON is shown in a toast. A JSON parse error only prints the stack
            // trace, and by then the unlock has already happened.
            if (resultCode == RESULT_OK) {
                
                AppsFlyerLib.sendTrackingWithEvent(this, getString(R.string.apps_flyer_key),
                                                   getString(R.string.google_inapp_item_id), CFPromos.mFullGamePrice);
                
                setGamePurchased();
                
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String strSku = jo.getString("productId");
                    Toast.makeText(this, getString(R.string.purchase_complete) + " " + strSku, Toast.LENGTH_LONG).show();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Cocos2dxActivity", "Bought was failed!");
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // The intent is stored, read for push extras, and then replaced with an empty one.
            // Later getIntent calls therefore no longer return these push extras.
            setIntent(intent);
            checkMessage(intent);
            setIntent(new Intent());
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Pressing back while the downloader layout is on screen cancels the download dialog and
        // consumes the key. Every other case gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            View downloader_layout = findViewById(R.id.layout_downloader);
            
            if (downloader_layout != null) {
                cfGoogleDownloader.cancelDownloadDialog();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
