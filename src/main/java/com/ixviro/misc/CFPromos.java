/*
 * Static bridge between the game's native code and Android promotion, rating, gallery and in-app
 * billing features. All state lives in public static fields that setup code must fill before use.
 * Most methods go through mMiscHelper's context, so it has to be set first, and getIdentifierFromR
 * resolves resource names against a fixed package. mInAppServiceConn stores the billing service
 * stub and sets mInAppConnected when the service binds or unbinds; the price and purchase queries
 * do nothing unless both are set. The two native methods let Java code, such as the unlock
 * listener, push values back into native code.
 */
package com.ixviro.misc;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.welberex.moregames.api.LaunchEnum;
import com.welberex.moregames.api.NewContnentHelper;
import com.android.vending.billing.IInAppBillingService;
import com.arellomobile.android.push.PushManager;
import com.chartboost.sdk.Chartboost;
import com.ixviro.core.Constants;
import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CFPromos
{
  public static ContentResolver mContentResolver;
  public static NewContnentHelper mMoreGamesHelper;
  public static CFStaticHelper mAmazonGamesHelper;
  public static CFStaticHelper mNewsletterHelper;
  public static CFStaticHelper mMiscHelper;
  public static CFDialog mRateDialogHelper;
  public static Chartboost mChartBoost;
  public static PushManager mPushManager;
  /**
   * Shared listener that setSPItemsLocks delegates to; its response state is static, so any
   * instance would see the same data.
   */
  public static CFUnlockResponseListener mSponsorPayListener = new CFUnlockResponseListener();
  public static Constants.DeviceProvider mDeviceProvider;
  private static final String LOG_TAG = "TOMI_2_Promos";
  /* Google InApp service */
  public static IInAppBillingService mInAppService = null;
  /**
   * Cached price text; stays empty until getFullGamePrice finds the configured item.
   */
  public static String mFullGamePrice = "";
  public static boolean mInAppConnected = false;
  
  public static ServiceConnection mInAppServiceConn = new ServiceConnection() 
  {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) 
    {
      // Both the stub and the flag must be set, or getFullGamePrice and isGameAlreadyPurchased
      // skip the service.
      mInAppService = IInAppBillingService.Stub.asInterface(service);
      mInAppConnected = true;
      
      // The price is looked up as soon as the service binds, so mFullGamePrice is ready before any
      // dialog asks for it.
      mFullGamePrice = getFullGamePrice();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) 
    {
      // Clearing the stub makes later price and purchase queries return their defaults instead of
      // calling a dead binder.
      mInAppService = null;
      mInAppConnected = false;
    }
  };
  
  public native static boolean nativeBackKeyAction();
  public native static void nativeSetVariable(String variableName, String variableValue);
  
  public static void callMoreGames()
  {
    FlurryAgent.logEvent ("MoreGames_Tap");
    
    // For any other provider only the tap event is logged.
    if (mDeviceProvider == Constants.DeviceProvider.AMAZON)
    {
      mAmazonGamesHelper.openURL();
    }
    else if(mDeviceProvider == Constants.DeviceProvider.GOOGLE)
    {
      mMoreGamesHelper.startMoreGamesModule(LaunchEnum.DEFAULT);
    }
  }
  
  public static void callNewsletter()
  {
    FlurryAgent.logEvent ("Subscribe_Tap");
    mNewsletterHelper.startSubscriberActivity();
  }
  
  public static void sendFlurryEvent(String eventName)
  {
    FlurryAgent.logEvent(eventName);
  }
  
  public static void showRateDialog()
  {
    // A new dialog is built on each call from the rate helper's context and string parameter.
    CFDialog rateDialog = new CFDialog(mRateDialogHelper.mContext, mRateDialogHelper.mStrParam);
    rateDialog.rateAppDialog();
  }
  
  public static void openRatePage()
  {
    mRateDialogHelper.openURL(mRateDialogHelper.mStrParam);
  }
  
  /**
   * Static, so the main menu interstitial is suppressed for the rest of the process lifetime once
   * shown.
   */
  public static boolean mainMenuChartBoosted = false;
  
  public static void showChartBoost(String paramsStr)
  {
    // An empty string shows the interstitial at the default location.
    if (paramsStr.length() > 0)
    { 
      // Chartboost location check: the main menu interstitial is shown only once
      if (paramsStr.compareToIgnoreCase("Main menu") == 0)
      {
        if (mainMenuChartBoosted)
        {
          return;
        }
        else
        {
          mainMenuChartBoosted = true;
        }
      }
      
      mChartBoost.showInterstitial(paramsStr);
    }
    else
    {
      mChartBoost.showInterstitial();
    }
  }
  
  public static boolean saveImageToGallery(String fullFilePath)
  {
    boolean operationStatus = true;
    
    // Title is the app name followed by the file's base name, e.g. "/sdcard/pics/shot_01.png"
    // gives app name + "shot_01"; the path needs a '.' after its last '/' or substring throws.
    String imageTitle = 
    mMiscHelper.mContext.getApplicationContext().getString(
        CFPromos.getIdentifierFromR("string", "app_name")) + 
        fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1, fullFilePath.lastIndexOf("."));
    
    String imageDescriptor = 
        mMiscHelper.mContext.getApplicationContext().getString(
            CFPromos.getIdentifierFromR("string", "wallpaper_title"));
    
    try
    {
      // The returned URL is not checked, so only a FileNotFoundException turns the result false.
      MediaStore.Images.Media.insertImage(mContentResolver, fullFilePath, imageTitle, imageDescriptor);
    } 
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Log.e(CFPromos.LOG_TAG, "ERROR: can't find image file in '".concat(fullFilePath).concat("' for save in the Gallery"));
      operationStatus = false;
    } 
    
    return operationStatus;
  }
  
  public static void showPurchaseDialog(String strDialogType)
  {
    CFDialog purchaseDialog = new CFDialog(mMiscHelper.mContext, strDialogType);
    purchaseDialog.purchaseDialog();
  }

  public static void showSponsorPay(String paramsStr)
  {
    CFDialog dialog = new CFDialog(mMiscHelper.mContext);
    dialog.showUnlockOfferWall(paramsStr);
  }
  
  public static void setSPItemsLocks()
  {
    mSponsorPayListener.setItemsLocks();
  }
  
  /**
   * Queries the bound billing service for the configured item's details and returns its localized
   * price, or "" when the service is unbound or the item is not found.
   */
  public static String getFullGamePrice()
  {
    String itemPrice = "";
    
    // Google InAPP BEGIN
    if (mInAppService != null && mInAppConnected)
    {
      ArrayList<String> skuList = new ArrayList<String> ();
      skuList.add(mMiscHelper.mContext.getString(
              CFPromos.getIdentifierFromR("string", "google_inapp_item_id")));
      Bundle querySkus = new Bundle();
      querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
      
      try
      {
        // Billing API version 3 for one-time "inapp" products; the SKU list travels under the
        // ITEM_ID_LIST key.
        Bundle skuDetails = mInAppService.getSkuDetails(3, 
                                                        mMiscHelper.mContext.getPackageName(), 
                                                        "inapp", 
                                                        querySkus);
        
        int response = skuDetails.getInt("RESPONSE_CODE");
        
        // A response code of 0 means the request succeeded; any other code falls through to the
        // error log.
        if (response == 0) 
        {
           ArrayList<String> responseList
              = skuDetails.getStringArrayList("DETAILS_LIST");
           
           Iterator<String> itList = responseList.iterator();

           while (itList.hasNext()) 
           {
              String thisResponse = itList.next();
              JSONObject object = new JSONObject(thisResponse);
              String sku = object.getString("productId");
              String curPrice = object.getString("price");
              
              // Entries for other product ids are skipped; only the configured id is cached and
              // returned.
              if (sku.equals(mMiscHelper.mContext.getString(
                  CFPromos.getIdentifierFromR("string", "google_inapp_item_id"))))
              {
                mFullGamePrice = curPrice;
                return mFullGamePrice;
              }
           }
        }
      } 
      catch (RemoteException e)
      {
        e.printStackTrace();
      } 
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      
      // Reached on a non-zero response, no matching product, or a caught exception.
      Log.e(LOG_TAG, "Can't get Google InApp item price!");
    }
    
    // In the failure cases mFullGamePrice keeps whatever value it had before.
    return itemPrice;
  }

  public static boolean isGameAlreadyPurchased()
  {
    boolean result = false;
    
    if (mInAppService != null && mInAppConnected)
    {
      try
      {
        // Check if our item is already purchased
        Bundle ownedItems = mInAppService.getPurchases(3, 
                                                       mMiscHelper.mContext.getPackageName(), 
                                                       "inapp", 
                                                       null);
        
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) 
        {
           ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
           String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
           // At most one further page is fetched; if that request fails, the first page's list is
           // kept.
           if (continuationToken != null) 
           {
              ownedItems = mInAppService.getPurchases(3, 
                                                      mMiscHelper.mContext.getPackageName(),
                                                      "inapp", 
                                                      continuationToken);
              
              response = ownedItems.getInt("RESPONSE_CODE");
              if (response == 0) 
              {
                purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
              }
           }
           
           // The owned list holds product ids, compared here with the configured id.
           result = purchaseDataList.contains(mMiscHelper.mContext.getString(
               CFPromos.getIdentifierFromR("string", "google_inapp_item_id")));
        }
      } 
      catch (RemoteException e)
      {
        e.printStackTrace();
      } 
    }
    // Google InAPP END
    
    return result;
  }
  
  public static int getIdentifierFromR(String type, String name)
  {
    // Returns 0 when no resource of that name and type exists in the fixed package.
    return mMiscHelper.mContext.getResources().getIdentifier(name, type, "com.welberex.mysteryisland2.free");
  }
  
}
