/*
 * Sends one push-tag map per request in the background and records the outcome as a string
 * resource id. mTask doubles as the busy flag: submitTags starts work only while it is null, and
 * only the success or error callback clears it, so a send that never calls back blocks later
 * sends. Status and task are read and written under mSyncObject so callers and the send callbacks
 * see consistent values.
 */
package com.ixviro.misc;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.exception.PushWooshException;
import com.arellomobile.android.push.tags.SendPushTagsCallBack;

import java.util.HashMap;
import java.util.Map;

public class SendTagsHelper implements SendPushTagsCallBack
{
  private Resources resources;
  private AsyncTask<Void, Void, Void> mTask = null;
  /**
   * Holds a resource id (0 if the name is not found), not the status text itself.
   */
  private int mSendTagsStatus;
  private final Object mSyncObject = new Object();
  
  public boolean canSendTags()
  {
    boolean result = false;
    
    synchronized (mSyncObject)
    {
      if (mTask == null)
      {
        result = true;
      }
    }
    
    return result;
  }
  
  public void submitTags(final Context context, String packageName)
  {
    synchronized (mSyncObject)
    {
      // canSendTags locks mSyncObject again; Java monitors are reentrant, so re-entering from the
      // same thread does not block.
      if (canSendTags())
      {
        // Kept so the callbacks can resolve their status names later.
        resources = context.getResources();
        mSendTagsStatus = resources.getIdentifier("status_started", "string", "com.welberex.mysteryisland2.free");
        final Map<String, Object> tags = generateTags(packageName);
        
        mTask = new AsyncTask<Void, Void, Void>()
        {
          protected Void doInBackground(Void... params)
          {
              PushManager.sendTags(context, tags, SendTagsHelper.this);
              return null;
          }
        };
        
        mTask.execute();
      }
    }
  }
  
  public int getSendTagsStatus()
  {
    synchronized (mSyncObject)
    {
      return mSendTagsStatus;      
    }
  }
  
  @Override
  public void taskStarted()
  {
    synchronized (mSyncObject)
    {
      mSendTagsStatus = resources.getIdentifier("status_started", "string", "com.welberex.mysteryisland2.free");
    }
  }
  
  @Override
  public void onSentTagsSuccess(Map<String, String> stringStringMap)
  {
    synchronized (mSyncObject)
    {
      mSendTagsStatus = resources.getIdentifier("status_success", "string", "com.welberex.mysteryisland2.free");
      mTask = null;
    }
  }

  @Override
  public void onSentTagsError(PushWooshException e)
  {
    synchronized (mSyncObject)
    {
      mSendTagsStatus = resources.getIdentifier("status_error", "string", "com.welberex.mysteryisland2.free");
      if (e != null)
      {
        e.printStackTrace();
      }
      mTask = null;
    }
  }
  
  private Map<String, Object> generateTags(String packageName)
  {
    // Seconds since the epoch, truncated: e.g. 5,500 ms gives 5.
    final int timestamp = (int) (System.currentTimeMillis() / 1000L);
    
    Map<String, Object> tags = new HashMap<String, Object>();
    // E.g. packageName "a.b" gives the key "TAG_a.b_LAUNCHED".
    tags.put("TAG_"+packageName+"_LAUNCHED", timestamp);
    
    return tags;
  }
}
