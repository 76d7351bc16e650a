/*
 * Receives unlock-status results from the offer-wall SDK and mirrors them into native game
 * variables. Its response fields are static, so every instance shares the last result. A
 * successful response replaces the item set, clears any earlier error and immediately pushes each
 * item's state; an error is kept until the next success and makes responseOk false, which blocks
 * setItemsLocks, checkItemUnlock and getNextLockedItemID.
 */
package com.ixviro.misc;

import android.util.Log;

import com.sponsorpay.sdk.android.publisher.AbstractResponse;
import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;

public class CFUnlockResponseListener implements SPUnlockResponseListener
{
  /**
   * Starts as an empty response so responseOk can be called before any callback arrives.
   */
  private static UnlockedItemsResponse mItemsResponse = new UnlockedItemsResponse();
  private static AbstractResponse mErrorResponse = null;
  private static String LOG_TAG = "SponsorPay";
  
  public void setItemsLocks()
  {
    if(!responseOk())
    {
      Log.e(LOG_TAG, "Can't set locks for SP virtual items! Items data not found");
    }
    else
    {
      String iLuaPrefix = "application.constants.";
      
      for(String itemID: mItemsResponse.getItems().keySet())
      {
        UnlockedItemsResponse.Item currentItem = mItemsResponse.getItems().get(itemID);
        
        if(currentItem.isUnlocked())
        {
          // E.g. an unlocked item "map" sets "application.constants.map" to "true"; locked items
          // get "false".
          CFPromos.nativeSetVariable(iLuaPrefix + itemID, "true");
        }
        else
        {
          CFPromos.nativeSetVariable(iLuaPrefix + itemID, "false");
        }
      }
    }
  }
  
  @Override
  public void onSPUnlockItemsStatusResponseReceived(UnlockedItemsResponse unlockedItems)
  {
    mItemsResponse = unlockedItems;
    mErrorResponse = null;
    
    setItemsLocks();
  }
  
  @Override
  public void onSPUnlockRequestError(AbstractResponse errorResponse)
  {
    mErrorResponse = errorResponse;
    
    Log.e(LOG_TAG, 
        "onSPUnlockRequestError: \n" + 
    mErrorResponse.getErrorType().toString() + 
    "(" + mErrorResponse.getErrorCode() + ") " + 
    mErrorResponse.getErrorMessage());
  }
  
  public boolean responseOk()
  {
    return !mItemsResponse.hasErrorStatusCode() && mErrorResponse == null;
  }
  
  public boolean checkItemUnlock(String itemName)
  {
    boolean isUnlocked = false;
    
    if( responseOk() && 
        itemName != null && 
        itemName.length() > 0)
    {
      // An unknown name leaves the result false.
      UnlockedItemsResponse.Item reqItem = mItemsResponse.getItems().get(itemName);
      
      if(reqItem != null)
      {
        isUnlocked = reqItem.isUnlocked();
      }
    }
    
    return isUnlocked;
  }
  
  public String  getNextLockedItemID()
  {
    String nextLockedItem = "";
    
    if(responseOk())
    {
      if( (mItemsResponse != null) && 
          (!mItemsResponse.getItems().isEmpty()))
      {
        // Returns the first locked id in key-set order, or "" when every item is unlocked or there
        // are none.
        for(String itemID: mItemsResponse.getItems().keySet())
        {
          UnlockedItemsResponse.Item currentItem = mItemsResponse.getItems().get(itemID);
          
          if(!currentItem.isUnlocked())
          {
            nextLockedItem = itemID;
            break;
          }
        }
      }
    }
    
    return nextLockedItem;
  }
}
